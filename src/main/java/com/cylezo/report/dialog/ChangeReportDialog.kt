/*
 * Shows a full-width, bottom-anchored list of family members and reports the one tapped. A tap
 * stores that member's id, passes the tapped position to the listener and closes the dialog. The
 * close icon only dismisses.
 */
package com.cylezo.report.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.report.R
import com.cylezo.report.adapter.AdapterFamilyMemberList
import com.cylezo.report.bean.CurrentFamilyBean

class ChangeReportDialog(
    var items: MutableList<CurrentFamilyBean.DataBean.UsersBean>,
    var onChangeReportListener: OnChangeReportListener
) : BaseDialogFragment() {
    override fun getContentLayout(): Int {
        return R.layout.dialog_member_list
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        val adapter = AdapterFamilyMemberList(R.layout.item_member_list, items)
        val rv = view!!.findViewById<RecyclerView>(R.id.family_list_rv)
        rv.adapter = adapter
        // The position indexes items as read at tap time, so that list must stay the same one the
        // adapter was built with.
        adapter.setOnItemClickListener { _, _, position ->
            // Remember the selected member so the report page can load it
            putIntToSp("CURRENT_REPORT_MEMBER", items[position].id)
            // The listener gets the position, not the id, so it must look up the same list to find
            // the member.
            onChangeReportListener.onChangeReportClick(position)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.change_family_tv).text="选择家人查看报告"
        view!!.findViewById<ImageView>(R.id.family_list_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Its method has an empty default body, so overriding it is optional.
     */
    interface OnChangeReportListener {
        fun onChangeReportClick(position: Int){}
    }

    override fun onClick(v: View?) {
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }
}
