/*
 * Binds a list of device module beans to rows, writing each item's devMacAddr into the row's
 * tv_mac text view.
 */
package com.cylezo.snore_pillow.adapter

import com.calsalio.deruccibind.bean.RenteviaModuleBean
import com.cylezo.rentevia_common.base.BaseRvAdapter
import com.cylezo.snore_pillow.R
import com.cylezo.uikit.UITextView

import java.util.ArrayList

class AdapterDevice(layoutId:Int,items:ArrayList<RenteviaModuleBean<*>>):BaseRvAdapter<RenteviaModuleBean<*>>(layoutId, items) {

    override fun convert(holder: VH, item: RenteviaModuleBean<*>) {

        holder.itemView.findViewById<UITextView>(R.id.tv_mac).text = item.devMacAddr

    }
}
