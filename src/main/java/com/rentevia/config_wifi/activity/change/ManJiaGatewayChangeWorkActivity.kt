/*
 * Entry screen of the gateway change flow. It keeps an optional machine code from its extras and,
 * when the next button is pressed, opens ScanWifiListActivity for a MAN_JIA device with
 * IS_CHANGE_GATEWAY set, forwarding that machine code.
 */
package com.rentevia.config_wifi.activity.change

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_manjia_gateway_ready_change.*

@Route(path = "/config_wifi/ManJiaGatewayChangeWorkActivity")
class ManJiaGatewayChangeWorkActivity : BaseActivity() {
    // Stays null when the caller passed none; it is forwarded as it is, so the Wi-Fi list then
    // gets a null machineCode extra.
    private var machineCode: String? = null

    companion object {
        fun actionStart(machineCode: String? = null) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaGatewayChangeWorkActivity")
                .withString("machineCode", machineCode)
                .navigation()
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_manjia_gateway_ready_change

    override fun onCreated(savedInstanceState: Bundle?) {
        titleView.setTitle(getString(R.string.change_gateway))
        machineCode = intent.getStringExtra("machineCode")
        // The activity itself is the listener, so the button is handled by the id check in
        // onClick.
        btn_next.setOnClickListener(this)
        titleView.setLeftIvResAndOnClick {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                ARouter.getInstance()
                    .build("/config_wifi/ScanWifiListActivity")
                    .withString("title", "智能网关")
                    .withString("machineCode", machineCode)
                    .withSerializable("deviceType", DeviceType.MAN_JIA)
                    .withBoolean("IS_CHANGE_GATEWAY", true)
                    .navigation()
            }
        }
    }

}
