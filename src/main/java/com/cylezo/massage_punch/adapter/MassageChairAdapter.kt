/*
 * Binds each massage chair entry to a row, with the background showing its checked state and the
 * image and name taken from the bean.
 */
package com.cylezo.massage_punch.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.massage_punch.R
import com.cylezo.massage_punch.bean.MassageChairBean

class MassageChairAdapter(layoutResId: Int, data: List<MassageChairBean>) :BaseQuickAdapter<MassageChairBean,BaseViewHolder>(layoutResId,data){


    override fun convert(helper: BaseViewHolder, item: MassageChairBean) {
        // Both branches set a background, so a recycled row never keeps the last item's checked
        // look.
        if (item.isCheck) {
            helper.setBackgroundRes(R.id.clRoot, R.drawable.massge_chair_bg_checked)
        }else{
            helper.setBackgroundRes(R.id.clRoot, R.drawable.massage_chair_bg)
        }
        helper.setImageResource(R.id.item_chair_iv, item.chairImg)
        helper.setText(R.id.item_chair_name, item.chairName)
    }

}
