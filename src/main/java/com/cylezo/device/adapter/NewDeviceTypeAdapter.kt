/*
 * Renders device-type tabs, each showing its type name. The checked type gets a highlighted
 * drawable background and the others a transparent one. Selection lives only in each item's
 * isChecked flag, so moving the highlight means changing flags and rebinding the rows.
 */
package com.cylezo.device.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.device.R
import com.cylezo.device.bean.NewDeviceType

class NewDeviceTypeAdapter : BaseQuickAdapter<NewDeviceType, BaseViewHolder>(R.layout.item_device_type_new, null) {

    override fun convert(helper: BaseViewHolder, item: NewDeviceType?) {
        item?.let {
            helper.setText(R.id.device_type_tv, item.typeName)
            val ll_type = helper.getView<LinearLayout>(R.id.device_type_ll)
            // Both branches assign a background so a recycled row never keeps the previous tab's
            // highlight.
            if (item.isChecked)
                ll_type.background =
                    mContext.resources.getDrawable(R.drawable.item_device_type_bg, null)
            else
                ll_type.background = mContext.getDrawable(R.color.transparency)
        }

    }

}
