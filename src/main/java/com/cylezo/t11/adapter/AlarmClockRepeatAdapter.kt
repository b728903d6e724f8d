/*
 * Binds each repeat option as a row with its title and a checkbox set from isSel. The checkbox is
 * registered for child clicks, so the adapter's listener handles toggles and must update isSel to
 * keep the state on rebind.
 */
package com.cylezo.t11.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R
import com.cylezo.t11.bean.AlarmClockRepeatBean

class AlarmClockRepeatAdapter(layoutResId: Int, data: MutableList<AlarmClockRepeatBean>) :BaseQuickAdapter<AlarmClockRepeatBean,BaseViewHolder>(layoutResId,data){

    override fun convert(holder: BaseViewHolder, item: AlarmClockRepeatBean) {
            holder.apply {
                setText(R.id.tv_repeat_date,item.title)
                        .setChecked(R.id.cb_is_sel_repeat_date,item.isSel)
                        .addOnClickListener(R.id.cb_is_sel_repeat_date)
            }
    }

}
