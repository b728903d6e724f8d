/*
 * Fills each snore data row with the item's key and value in two separate text views, giving one
 * key and value pair per row.
 */
package com.cylezo.snore_pillow.adapter

import android.widget.TextView

import com.cylezo.rentevia_common.base.BaseRvAdapter
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SnoreData

import java.util.ArrayList

class AdapterSnoreData(layoutId:Int,items:ArrayList<SnoreData>):BaseRvAdapter<SnoreData>(layoutId,items) {
    override fun convert(holder: VH, item: SnoreData) {

        holder.itemView.findViewById<TextView>(R.id.snore_data_value).text = item.value
        holder.itemView.findViewById<TextView>(R.id.snore_data_key).text = item.key
    }

}
