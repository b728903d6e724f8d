/*
 * Opens the Wi-Fi scan list screen through ARouter and shows ScanWifiListFragment over the whole
 * window. Before the fragment is added, it copies the route's deviceType extra into the shared
 * Cons.deviceType. The fragment then receives every extra the activity was started with as its
 * arguments.
 */
package com.rentevia.config_wifi.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.fragment.ScanWifiListFragment
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity

@Route(path = "/config_wifi/ScanWifiListActivity")
class ScanWifiListActivity : BaseActivity() {

    companion object {
        fun actionStart(
            title: String = "",
            deviceType: DeviceType,
            isChangeWifi:Boolean = false,
            isChangeGateway:Boolean = false,
            machineCode:String = "",
            deviceId: String =""
        ) {
            // The deviceType extra must stay Serializable under this key, because onCreated casts
            // it straight back to DeviceType.
            ARouter.getInstance().build("/config_wifi/ScanWifiListActivity")
                .withString("title",title)
                .withBoolean("IS_CHANGE_WIFI",isChangeWifi)
                .withSerializable("deviceType",deviceType)
                .withBoolean("IS_CHANGE_GATEWAY",isChangeGateway)
                .withString("machineCode",machineCode)
                .withString("deviceId",deviceId)
                .navigation()
        }
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // This runs before the fragment is created, so Cons.deviceType is already set when the
        // fragment starts. A start without a deviceType extra makes this non-null cast throw.
        Cons.deviceType = intent.getSerializableExtra("deviceType") as DeviceType
        val fragment = ScanWifiListFragment()
        fragment.arguments = intent.extras
        // The fragment goes into the window's own content container android.R.id.content, not a
        // layout of this activity. commitNow attaches it synchronously, before onCreated returns.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content,fragment,"ScanWifiList")
            .commitNow()
    }

    override fun getContentLayout(): Int? {
        return null
    }

    override fun onClick(v: View?) {

    }



}
