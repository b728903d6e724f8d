package com.cylezo.t11.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R
import com.cylezo.t11.bean.net.MassageListBean

/**
 * The adapter does not enforce a single selection.
 */
class AlarmClockMassageModeAdapter(layoutResId: Int, data: MutableList<MassageListBean.ObjBean>) :BaseQuickAdapter<MassageListBean.ObjBean,BaseViewHolder>(layoutResId,data){


    /**
     * Implement this method and use the holder to adapt the view to the given item.
     * 此方法为抽象方法，主要作用于各个item的具体显示，还可设置监听
     *
     * @param holder A fully initialized holder.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(holder: BaseViewHolder, item: MassageListBean.ObjBean) {
        // The radio state is rebound from isSel each time, so a click handler must update isSel
        // and refresh for a change to survive scrolling.
        holder.apply {
            setText(R.id.tv_massage_name,item.name)
                    .setChecked(R.id.rb_massage_mode_is_sel,item.isSel)
                    .addOnClickListener(R.id.rb_massage_mode_is_sel)
        }
    }
}
