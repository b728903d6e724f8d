/*
 * Binds each family entry to a list row, showing its name and its room, device and member counts.
 * The name is highlighted when the family is marked selected.
 */
package com.rentevia.family_group.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyListBean

class AdapterFamilyManagement(layoutResId: Int, data: MutableList<FamilyListBean.DataBean>) :
    BaseQuickAdapter<FamilyListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FamilyListBean.DataBean?) {
        // item is force-unwrapped, so a null entry throws. A selected value of exactly 1 colors
        // the name #D3A76D, and any other value gives #ECECEC.
        helper.setText(R.id.tv_family_name, item!!.name.toString())
            .setText(R.id.tv_family_room_num, "${item.roomNum}")
            .setText(R.id.tv_family_device_num, "${item.deviceNum}")
            .setText(R.id.tv_family_member_num, "${item.userNum}")
            .setTextColor(
                R.id.tv_family_name,
                Color.parseColor(if (item.selected == 1) {
                    "#D3A76D"
                } else {
                    "#ECECEC"
                })
            )
    }
}
