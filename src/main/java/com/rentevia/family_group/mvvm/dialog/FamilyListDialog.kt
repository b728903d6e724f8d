/*
 * Shows a bottom sheet listing the families passed in at construction, and forwards the user's
 * choice to an OnFamilyItemClick callback. FamilyListAdapter fills the list once in onCreated. Its
 * child-click listener maps the invite label and the row container to the invite and item
 * callbacks by adapter position, then dismisses. The close icon, new-family and manager entries
 * each dismiss first and then call back. Both constructor arguments have defaults, so a
 * no-argument instance shows an empty list whose callbacks do nothing.
 */
package com.rentevia.family_group.mvvm.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.mvvm.adapter.FamilyListAdapter
import com.cylezo.rentevia_common.base.BaseDialogFragment

class FamilyListDialog(private val datas: List<FamilyListBean.DataBean> = emptyList(),
                       private val onFamilyItemClick: OnFamilyItemClick = object : OnFamilyItemClick {
                           override fun onFamilyItemClick(position: Int) {}
                           override fun onNewFamilyClick() {}
                           override fun onFamilyManagerClick() {}
                       }):BaseDialogFragment() {
    private lateinit var familyListAdapter:FamilyListAdapter
    override fun getContentLayout(): Int = R.layout.dialog_family_list
    override fun isFullWidth(): Boolean = true
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's families and callback, so that
        // copy closes; the user opens the list again.
        if (savedInstanceState != null) return dismiss()
        initRecyclerView()
        // Only the two ids registered in FamilyListAdapter reach this listener. Either way the
        // dialog dismisses after the callback, and an unmatched id would just dismiss.
        familyListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view!!.id){
                R.id.invite_tv->{
                    onFamilyItemClick.onFamilyInviteClick(position)
                }
                R.id.item_family_cl->{
                    // Position indexes datas, so it matches the caller's list only while that list
                    // keeps the order it was passed in.
                    onFamilyItemClick.onFamilyItemClick(position)
                }
            }
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.family_list_close).setOnClickListener {
            dismiss()
            onFamilyItemClick.onFamilyCloseClick()
        }
        view!!.findViewById<LinearLayout>(R.id.new_family_tv).setOnClickListener {
            dismiss()
            onFamilyItemClick.onNewFamilyClick()
        }
        view!!.findViewById<LinearLayout>(R.id.family_manager_tv).setOnClickListener {
            dismiss()
            onFamilyItemClick.onFamilyManagerClick()
        }
    }

    // Must run before the listener is attached in onCreated, because it initializes the lateinit
    // adapter.
    private fun initRecyclerView(){
        familyListAdapter = FamilyListAdapter()
        familyListAdapter.setNewData(datas)
        view!!.findViewById<RecyclerView>(R.id.family_list_rv).adapter = familyListAdapter
        view!!.findViewById<RecyclerView>(R.id.family_list_rv).layoutManager = LinearLayoutManager(context)
        familyListAdapter.notifyDataSetChanged()
    }
    override fun onClick(v: View?) {

    }
    // Invite and close have empty defaults. Item, new-family and manager must be implemented,
    // which the default constructor argument does with empty bodies.
    interface OnFamilyItemClick{
        fun onFamilyInviteClick(position:Int){

        }
        fun onFamilyItemClick(position: Int)
        fun onFamilyCloseClick(){

        }
        fun onNewFamilyClick()
        fun onFamilyManagerClick()
    }
}
