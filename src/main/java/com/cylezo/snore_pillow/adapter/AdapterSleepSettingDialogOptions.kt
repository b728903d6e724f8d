/*
 * Binds sleep setting gear options to rows. Each row shows the option name and checks its radio
 * button from isSelected. For the six gear names, from gear one to gear six, it also shows a
 * matching description under the name.
 */
package com.cylezo.snore_pillow.adapter

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.cylezo.rentevia_common.base.BaseRvAdapter
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SleepOptions

import java.util.ArrayList

/**
 * 睡眠设置弹窗档位选项 adapter
 */
class AdapterSleepSettingDialogOptions(layoutId:Int,items:ArrayList<SleepOptions>) :BaseRvAdapter<SleepOptions>(layoutId,items){

    override fun convert(holder: VH, item: SleepOptions) {
        holder.itemView.findViewById<TextView>(R.id.tv_option).text = item.option
        // The radio button only mirrors isSelected; this method never writes back to the bean.
        holder.itemView.findViewById<RadioButton>(R.id.rb_is_sel).isChecked = item.isSelected

        // Matching uses the exact option string. Any other name runs no branch, so the tips view
        // keeps whatever text and visibility the row's view already had.
        when(item.option){
            "一档"->{
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).text = "缓慢而较低的起伏"
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).visibility = View.VISIBLE
            }
            "二档"->{
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).text = "快速而较低的起伏"
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).visibility = View.VISIBLE
            }
            "三档"->{
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).text = "缓慢而适中的起伏"
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).visibility = View.VISIBLE
            }
            "四档"->{
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).text = "快速而适中的起伏"
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).visibility = View.VISIBLE
            }
            "五档"->{
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).text = "缓慢而较高的起伏"
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).visibility = View.VISIBLE
            }
            "六档"->{
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).text = "快速而较高的起伏"
                holder.itemView.findViewById<TextView>(R.id.tv_option_tips).visibility = View.VISIBLE
            }
        }
    }
}
