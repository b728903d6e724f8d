/*
 * Binds each room to a row with its name and a checkbox reflecting its permission flag, and routes
 * checkbox clicks to the adapter's child-click listener.
 */
package com.rentevia.family_group.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.RoomBean

class AdapterRoom(layoutResId: Int, data: MutableList<RoomBean.DataBean>) :
    BaseQuickAdapter<RoomBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RoomBean.DataBean?) {
        // The divider shows on every row but the last. With five rooms, positions 0 to 3 show it.
        helper.setText(R.id.tv_room_name, item!!.name.toString())
            .setChecked(R.id.cb_is_sel, item.isHasPermission)
            .setVisible(R.id.iv_line, helper.layoutPosition < (data.size - 1))
            .addOnClickListener(R.id.cb_is_sel)
    }
}
