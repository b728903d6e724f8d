/*
 * Shows the screen for a failed gateway network setup, which Step1's next() opens when the success
 * option is not checked. Its one action restarts the flow: it reopens the Wi-Fi scan list, then
 * closes the earlier setup screens and itself through the activity stack helper.
 */
package com.rentevia.config_wifi.activity.manjia

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.config_wifi.activity.change.ManJiaGatewayChangeWorkActivity
import com.cylezo.configdevice.cons.Cons
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

/**
 * The route string must match the one built in actionStart.
 */
@Route(path = "/config_wifi/ManJiaConfigErrorActivity")
class ManJiaGatewayConfigFailActivity : BaseActivity() {
    companion object {
        /**
         * No extras are attached, so this screen carries no SSID, password or mode state of its
         * own.
         */
        fun actionStart() {
            ARouter.getInstance().build("/config_wifi/ManJiaConfigErrorActivity").navigation()
        }
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_gateway_config_fail
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UIButton>(R.id.reconfig).setOnClickListener(this)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.reconfig -> {
                // The scan list is started before the earlier screens are finished, and the device
                // type comes from the shared Cons value, not from this screen.
                ScanWifiListActivity.actionStart("智能网关", Cons.deviceType)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayChangeWorkActivity::class.java)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep1Activity::class.java)
                finish()
            }
        }
    }
}
