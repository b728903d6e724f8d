/*
 * Binds device rows showing a name, an icon with a placeholder image, a master badge and a
 * settings icon. It registers the settings icon so taps on it reach the adapter's child-click
 * callback. Row 0 gets a tinted background and every other row a transparent one. Both colours are
 * set explicitly because recycled holders keep whatever the last bind left.
 */
package com.cylezo.device.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.common.glide.ImageUtils
import com.cylezo.device.R
import com.cylezo.device.bean.DeviceForBindBean

class MyDeviceAdapter(layoutResId: Int, data: List<DeviceForBindBean>) :
    BaseQuickAdapter<DeviceForBindBean, BaseViewHolder>(layoutResId, data),
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    override fun convert(helper: BaseViewHolder, item: DeviceForBindBean?) {
        // Uses layoutPosition, so the highlight follows whichever row is currently laid out first.
        if (helper.layoutPosition == 0)
            helper.setBackgroundColor(R.id.item_ll, Color.parseColor("#FAF7F8"))
        else
            helper.setBackgroundColor(R.id.item_ll, Color.TRANSPARENT)
        helper.addOnClickListener(R.id.device_setting_iv)
        helper.setText(R.id.item_tv, item?.deviceName)
        ImageUtils.loadImageWithPlaceholder(
            item?.iconUrl,
            helper.getView(R.id.device_icon_iv),
            R.mipmap.tupian_tianjiasheb
        )
        // The badge follows isMaster and the settings icon follows isSleepDevice. Both are set on
        // every bind so recycled rows do not keep the previous device's state.
        if (item != null)
            helper.setVisible(R.id.isMaster_btn, item.isMaster)
        if (item != null)
            helper.setVisible(R.id.device_setting_iv, item.isSleepDevice)
        // For a device that is both master and sleep device, this overrides the settings icon
        // visibility set just above.
        if (item?.isMaster!! && (item.isSleepDevice!!))
            helper.setGone(R.id.device_setting_iv, false)

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
    }

}
