/*
 * Binds ManJiaChildDeviceBean content entries into device rows showing a name, a photo, a
 * room-or-offline status line and an optional switch checkbox. The switch is shown only when
 * switchBtnFlag is 1. Its taps are registered through addOnClickListener, so they are reported to
 * whatever item-child-click listener the adapter is given.
 */
package com.rentevia.manjia.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.ManJiaChildDeviceBean

class AdapterManJiaChildDevice(layoutResId: Int, data: MutableList<ManJiaChildDeviceBean.ObjBean.ContentBean>?) :
    BaseQuickAdapter<ManJiaChildDeviceBean.ObjBean.ContentBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ManJiaChildDeviceBean.ObjBean.ContentBean?) {
        helper.setText(R.id.device_name_tv, item!!.name)
            .setGone(R.id.cb_switch, item.switchBtnFlag==1)
            .addOnClickListener(R.id.cb_switch)
        // The check state is set only when config.switchX is the string "0" or "1"; a null config
        // or any other value leaves the checkbox in whatever state the recycled row last had.
        when (item.config?.switchX) {
            "0" -> {
                helper.setChecked(R.id.cb_switch, false)
            }
            "1" -> {
                helper.setChecked(R.id.cb_switch, true)
            }
        }
        // As in the infrared list, only onlineStatus 1 shows the gray room name; 0 and every other
        // value show the alert-coloured offline label.
        when (item.onlineStatus) {
            0 -> {
                helper.setTextColor(
                    R.id.device_room_tv,
                    mContext.resources.getColor(R.color.textColorAlert, null)
                )
                helper.setText(R.id.device_room_tv, "离线")
            }
            1 -> {
                helper.setTextColor(R.id.device_room_tv, mContext.resources.getColor(R.color.gray, null))
                helper.setText(R.id.device_room_tv, item.roomName)
            }
            else -> {
                helper.setTextColor(
                    R.id.device_room_tv,
                    mContext.resources.getColor(R.color.textColorAlert, null)
                )
                helper.setText(R.id.device_room_tv, "离线")
            }
        }
        Glide.with(mContext).load(item.photo).into(helper.getView<ImageView>(R.id.device_img))

    }


    private fun isShowSwitch(machineInfoNo: String): Boolean {
        when (machineInfoNo) {
            "mj-window-curtain" -> {
                return true
            }
            "mj-smart-plug" -> {
                return true
            }
            "mj-smart-switch-1" -> {
                return true
            }
            "mj-smart-switch-2" -> {
                return true
            }
            "mj-smart-switch-3" -> {
                return true
            }
            else -> {
                return false
            }
        }
    }
}
