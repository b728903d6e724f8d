/*
 * Shows each system mode with its name and a Glide-loaded icon. The icon's selected state and tint
 * follow the bean's checked flag.
 */
package com.rentevia.electricbed.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.SystemModeBean

class SystemModeAdapter(layoutResId: Int,data: MutableList<SystemModeBean>) : BaseQuickAdapter<SystemModeBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: SystemModeBean) {
        helper.setText(R.id.mode_name,item.modeName)
        val modeIc = helper.getView<ImageView>(R.id.mode_ic)
        modeIc.isSelected = item.checked
        Glide.with(mContext).load(item.icon).into(modeIc)
        // Checked rows tint the icon black and the rest white. Both branches set a tint, so a
        // recycled view never keeps the previous row's colour.
        if(item.checked){
            modeIc.imageTintList = ColorStateList.valueOf(Color.BLACK)

        }else{
            modeIc.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }

    }

}
