/*
 * Renders one area's intensity levels as radio buttons, taking the name and checked state from
 * each bean and reporting taps as child clicks to the owner. In MassageAreaAdapter that owner
 * handles the selection.
 */
package com.rentevia.electricbed.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricBedConfigBean

/**
 * 细节按摩子层级
 */
class MassageLevelAdapter(layoutResId: Int,data: MutableList<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassagePartBean.NumsBean>):
    BaseQuickAdapter<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassagePartBean.NumsBean, BaseViewHolder>(layoutResId,data){

    override fun convert(
        helper: BaseViewHolder,
        item: ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassagePartBean.NumsBean?
    ) {
        helper.setText(R.id.rb_level,item!!.name).setChecked(R.id.rb_level,item.isSelect)
            .addOnClickListener(R.id.rb_level)
        // The top drawable is chosen from the level's num. setBounds at the drawable's minimum
        // size is needed because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws nothing without bounds.
        mContext.getDrawable(getRes(item.num))!!.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight) //设置边界
            helper.getView<RadioButton>(R.id.rb_level).setCompoundDrawables(null, it, null, null)
        }

    }

    /**
     * Maps level num 0 to 3 onto selector drawables, e.g. num 2 gives sel_rb_b_zhong; any other
     * value gives -1.
     */
    private fun getRes(num: Int):Int {
        when(num){
            0-> return R.drawable.sel_rb_switch
            1-> return R.drawable.sel_rb_b_qing
            2-> return R.drawable.sel_rb_b_zhong
            3-> return R.drawable.sel_rb_b_qiang
        }

        return -1
    }
}
