/*
 * Binds infrared child device entries into rows of a caller-chosen layout, giving each row the
 * device name, a Glide-loaded photo and a status line. The status line reuses one TextView for two
 * roles: it shows the room name in gray when the device is online and an alert-coloured offline
 * label otherwise.
 */
package com.rentevia.manjia.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.InfraredChildDevicesBean

class AdapterInfraredChildDevices(layoutResId: Int, data: MutableList<InfraredChildDevicesBean.DataBean.ContentBean>?)
    : BaseQuickAdapter<InfraredChildDevicesBean.DataBean.ContentBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InfraredChildDevicesBean.DataBean.ContentBean?) {
        helper.setText(R.id.device_name_tv, item!!.name)
        // A null photo skips the load and clears the image view's previous content.
        if (item.photo != null) {
            Glide.with(mContext)
                .load(item.photo)
                .into(helper.getView<ImageView>(R.id.device_img))
        } else {
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.device_img))
            helper.getView<ImageView>(R.id.device_img).setImageDrawable(null)
        }
        // Only onlineStatus 1 counts as online; 0 and any other value, such as 2, fall to the same
        // offline styling.
        when (item.onlineStatus) {
            0 -> {
                // Colour and text are both set in every branch because a recycled row keeps
                // whatever its previous bind set.
                helper.setTextColor(R.id.device_room_tv, mContext.resources.getColor(R.color.textColorAlert, null))
                helper.setText(R.id.device_room_tv, "离线")
            }
            1 -> {
                helper.setTextColor(R.id.device_room_tv, mContext.resources.getColor(R.color.gray, null))
                helper.setText(R.id.device_room_tv, item.roomName)
            }
            else -> {
                helper.setTextColor(R.id.device_room_tv, mContext.resources.getColor(R.color.textColorAlert, null))
                helper.setText(R.id.device_room_tv, "离线")
            }
        }
    }
}
