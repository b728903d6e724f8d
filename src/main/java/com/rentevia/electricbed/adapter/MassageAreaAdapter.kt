/*
 * Lists massage areas, each row holding its own nested list of intensity levels built with
 * MassageLevelAdapter and a label naming the chosen level. Checking a level marks only that level
 * as selected in the area's bean, refreshes the nested list and label, and reports the area num
 * and level num to the optional OnMassageAreaLevel callback.
 */
package com.rentevia.electricbed.adapter

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricBedConfigBean

/**
 * 细节按摩部位
 */
class MassageAreaAdapter(layoutResId: Int,data: MutableList<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassagePartBean>,
                         private val onMassageAreaLevel: OnMassageAreaLevel? = null)
    : BaseQuickAdapter<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassagePartBean, BaseViewHolder>(layoutResId,data){

    /**
     * Receives the area's num and the checked level's num as a string.
     */
    interface OnMassageAreaLevel{
        fun onAreaLevel(area:String,level:String)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassagePartBean?
    ) {
        helper.setText(R.id.tv_area_name,item!!.name)
        var rvMassageLevel = helper.getView<RecyclerView>(R.id.rv_massage_level)
        val nums = item.nums
        if(nums.size>1){
            // nums is the same list as item.nums, so this reorders the bean itself; sorting before
            // the nested adapter is built keeps click positions in step with ascending level
            // order.
            nums.sortBy {
                it.num
            }
        }
        val massageLevelAdapter = MassageLevelAdapter(R.layout.item_massage_level,item.nums)
        rvMassageLevel.adapter = massageLevelAdapter
        // The label starts with the first level's name and is replaced by the name of the last
        // level marked selected.
        var name = item.nums.first().name
        nums.forEach {
            if(it.isSelect){
                name = it.name
            }
        }
        helper.setText(R.id.tv_select_level,name)

        massageLevelAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.rb_level->{
                    val rb = view as RadioButton
                    // Only a click that leaves the button checked counts, and the callback fires
                    // before the beans are updated.
                    if(rb.isChecked){
                        onMassageAreaLevel?.onAreaLevel(item.num,item.nums.get(position).num.toString())
                        item.nums.forEachIndexed { index, nmBean ->
                            nmBean.isSelect = index==position
                            if(nmBean.isSelect){
                                name = nmBean.name
                            }
                        }
                        helper.setText(R.id.tv_select_level,name)
                        massageLevelAdapter.notifyDataSetChanged()
                    }
                }
            }

        }


    }

}
