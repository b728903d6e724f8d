/*
 * Binds stop-snore level beans to rows. The title, speed and range strings go into three text
 * views, and isSelect sets the row's radio button, so which level is marked follows the bean
 * rather than any state held in the view.
 */
package com.cylezo.snore_pillow.adapter

import android.widget.RadioButton

import com.cylezo.rentevia_common.base.BaseRvAdapter
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.StopSnoreBean
import com.cylezo.uikit.UITextView

import java.util.ArrayList

class AdapterStopSnore(layoutId:Int,items:ArrayList<StopSnoreBean>):BaseRvAdapter<StopSnoreBean>(layoutId,items) {
    override fun convert(holder: VH, item: StopSnoreBean) {
        holder.itemView.findViewById<UITextView>(R.id.tv_stop_snore_level_title).text = item.levelTitle

        holder.itemView.findViewById<UITextView>(R.id.tv_stop_snore_level_speed).text = item.levelSpeed

        holder.itemView.findViewById<UITextView>(R.id.tv_stop_snore_level_range).text = item.levelRange

        holder.itemView.findViewById<RadioButton>(R.id.rb_tv_stop_snore_level_is_select).isChecked = item.isSelect
    }
}
