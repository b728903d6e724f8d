/*
 * Lets the user pick which kind of infrared remote to add for a device in a room. The caller
 * passes the device MAC, room name and room id as ARouter extras, and onCreated reads them into
 * fields. Tapping the air-conditioner card forwards all three to the air-conditioner type screen.
 * Air conditioning is the only choice that is handled.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerTypeActivity
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.uikit.UITitleView

@Route(path = "/ManJia/ManJiaInfraredAddDeviceActivity")
class ManJiaInfraredAddDeviceActivity : BaseActivity() {
    private var deviceMac = ""
    private var roomName = ""
    /**
     * Stays -1 when the ROOM_ID extra is missing, and is passed on to the next screen without any
     * check.
     */
    private var roomId = -1


    override fun onCreated(savedInstanceState: Bundle?) {
        deviceMac = intent.getStringExtra("DEVICE_MAC") ?: ""
        roomName = intent.getStringExtra("ROOM_NAME") ?: ""
        roomId = intent.getIntExtra("ROOM_ID", -1)
        // 空调
        findViewById<CardView>(R.id.cv_ac).setOnClickListener(this)

        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick { finish() }
        findViewById<UITitleView>(R.id.title_view).setTitle("添加遥控器")
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_infrared_add_device
    }

    /**
     * Only the air-conditioner card is registered with this listener, so any other view id falls
     * through and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_ac -> {
                // 空调
                ManJiaAirConditionerTypeActivity.actionStart(deviceMac, roomId, roomName)
            }
        }
    }

    companion object {
        fun actionStart(
            deviceMac: String,
            roomId: Int,
            roomName: String
        ) {
            // These extra keys must match the ones read in onCreated. If they differ, the fields
            // fall back to empty strings and -1.
            ARouter.getInstance().build("/ManJia/ManJiaInfraredAddDeviceActivity")
                .withString("DEVICE_MAC", deviceMac)
                .withString("ROOM_NAME", roomName)
                .withInt("ROOM_ID", roomId)
                .navigation()
        }
    }
}
