/*
 * Binds device rows for a room list: the device name, an optional switch checkbox, the photo and a
 * status line. The status line's text and colour depend on the device model, its onlineStatus and
 * its warning flag. Taps on the checkbox go to the adapter's child-click listener through
 * addOnClickListener. Every branch sets the status colour and text, so a recycled row does not
 * keep values from its previous item.
 */
package com.cylezo.rentevia.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia.R
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.ktx.showImage

class DeviceForRoomAdapter :
    BaseQuickAdapter<BindDeviceBean.Content, BaseViewHolder>(R.layout.item_room_device) {
    override fun convert(helper: BaseViewHolder, item: BindDeviceBean.Content) {
        // The checkbox is visible only when switchBtnFlag is 1; any other value makes it gone.
        helper.setText(R.id.device_name_tv, item.name)
            .setGone(R.id.cb_switch, item.switchBtnFlag==1)
            .addOnClickListener(R.id.cb_switch)
        val mJsonObject = item.config
        // The backticks are needed because switch is a Kotlin keyword.
        val zigbeemode = mJsonObject?.`switch`
        // Only the string "1" checks the checkbox. "0", a null config or any other value leaves
        // it unchecked.
        if (zigbeemode == "0") {
            helper.setChecked(R.id.cb_switch, false)
        } else if (zigbeemode == "1") {
            helper.setChecked(R.id.cb_switch, true)
        } else {
            helper.setChecked(R.id.cb_switch, false)
        }

        val photo = item.photo
        // When photo is null the image view is cleared.
        if (photo != null) {
            val imageView = helper.getView<ImageView>(R.id.device_img)
            photo.showImage(imageView)
        } else {
            helper.getView<ImageView>(R.id.device_img).setImageDrawable(null)
        }
        // Gray is set as the default first, and the branches below override it.
        helper.setTextColor(R.id.device_room_tv,mContext.resources.getColor(R.color.gray,null))
        // These listed models always show the room name in gray, whatever their onlineStatus or
        // warning.
        if (item.machineInfoNo == "t11Fit" || item.machineInfoNo == "antiSnorePillow" ||
            item.machineInfoNo == "airBedT10E" || item.machineInfoNo == "t11se" || item.machineInfoNo == "uabt10e" ||
            item.machineInfoNo == "fastSleep" || item.machineInfoNo == "uabt10v2e" ||
            item.machineInfoNo == "uabt10v2HM" || item.machineInfoNo == "uabt10v2HMsingle" ||
            item.machineInfoNo == "uabt10v2e4d" || item.machineInfoNo == "t11se4d" || item.machineInfoNo == "t11se4d-A") {
            helper.setTextColor(R.id.device_room_tv,mContext.resources.getColor(R.color.gray,null))
            helper.setText(R.id.device_room_tv, item.roomName)
        } else {
            // Other models get text by status. For example, status 1 with warning "1" and roomName
            // "A" shows "A | 报警" in the alert colour. Status 1 without that warning shows the room
            // name in gray.
            when (item.onlineStatus) {
                0 -> {//离线
                    helper.setTextColor(R.id.device_room_tv,mContext.resources.getColor(R.color.textColorAlert,null))
                    helper.setText(R.id.device_room_tv, "离线")
                }
                1 -> {//在线
                    if (item.config?.warning == "1") {
                        helper.setTextColor(R.id.device_room_tv,mContext.resources.getColor(R.color.textColorAlert,null))
                        helper.setText(R.id.device_room_tv, "${item.roomName} | 报警")
                    } else {
                        helper.setTextColor(R.id.device_room_tv,mContext.resources.getColor(R.color.gray,null))
                        helper.setText(R.id.device_room_tv, item.roomName)
                    }
                }
                else -> {//其他状态按离线显示
                    helper.setTextColor(R.id.device_room_tv,mContext.resources.getColor(R.color.textColorAlert,null))
                    helper.setText(R.id.device_room_tv, "离线")
                }
            }
        }
    }

    /**
     * Returns true only for the nine listed model identifiers and false for every other string.
     */
    private fun isShowSwitch(machineInfoNo: String): Boolean {
        return when (machineInfoNo) {
            "mj-smart-switch-1", "mj-smart-switch-2", "mj-smart-switch-3", "mj-measure-plug",
            "mj-smart-wall-socket", "mj-window-curtain", "mj-voice-light-sensor", "mj-push-pull-open-window-0faa", "mj-smart-plug" -> true
            else -> false
        }
    }



}
