/*
 * Shows a preparation step before Wi-Fi setup, where the next button follows the state of a
 * confirmation checkbox. Pressing next forwards the SSID, password, machine code and both mode
 * flags unchanged to Step1. The title shows whether a gateway is being added or changed.
 */
package com.rentevia.config_wifi.activity.manjia

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

@Route(path = "/config_wifi/ManJiaReadyWorkActivity")
class ManJiaGatewayReadyWorkActivity : BaseActivity() {
    companion object {
        /**
         * These extra keys are the same ones Step1 uses, so the values pass through both screens
         * unchanged.
         */
        fun actionStart(
            ssid: String, psw: String, isChangeWifi: Boolean = false,
            machineCode: String? = null, isChangeGateway: Boolean = false
        ) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaReadyWorkActivity")
                .withString("WIFI_SSID", ssid)
                .withString("WIFI_PSW", psw)
                .withString("machineCode", machineCode)
                .withBoolean("IS_CHANGE_WIFI", isChangeWifi)
                .withBoolean("IS_CHANGE_GATEWAY", isChangeGateway)
                .navigation()
        }
    }

    /**
     * These fields only hold the extras until they are forwarded in onClick.
     */
    private var ssid: String = ""
    private var psw: String = ""
    private var isChangeWifi: Boolean = false
    private var machineCode: String? = null
    private var isChangeGateway: Boolean = false


    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_gateway_ready
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        ssid = intent.getStringExtra("WIFI_SSID") ?: ""
        psw = intent.getStringExtra("WIFI_PSW") ?: ""
        machineCode = intent.getStringExtra("machineCode")
        isChangeWifi = intent.getBooleanExtra("IS_CHANGE_WIFI", false)
        isChangeGateway = intent.getBooleanExtra("IS_CHANGE_GATEWAY", false)

        myLog("ManJiaGatewayReadyWorkActivity isChangeWifi:${isChangeWifi}")

        findViewById<UIButton>(R.id.btn_next).setOnClickListener(this)

        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }

        if (isChangeGateway) {
            findViewById<UITitleView>(R.id.titleView).setTitle(getString(R.string.change_gateway))
        } else {
            findViewById<UITitleView>(R.id.titleView).setTitle(getString(R.string.add_gateway))
        }

        // Each check change sets the button's enabled state. Before the first change, the button
        // keeps the state the layout gives it.
        findViewById<CheckBox>(R.id.cb_confirm_option).setOnCheckedChangeListener { _, isChecked ->
            findViewById<UIButton>(R.id.btn_next).isEnabled = isChecked
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                // The argument order must follow Step1.actionStart: ssid, psw, isChangeWifi,
                // machineCode, isChangeGateway. Swapping the two booleans would still compile.
                ManJiaGatewayConfigWifiStep1Activity.actionStart(ssid, psw, isChangeWifi, machineCode,isChangeGateway)
            }
        }
    }
}
