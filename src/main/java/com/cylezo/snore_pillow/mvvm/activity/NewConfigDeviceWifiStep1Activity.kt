/*
 * Hosts the Wi-Fi setup step for the pillow device. actionStart routes here through ARouter with a
 * title extra. onCreated initialises the SDK, sets the shared device type and then places a Wi-Fi
 * scan list fragment into the container, handing it the intent extras.
 */
package com.cylezo.snore_pillow.mvvm.activity

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.fragment.ScanWifiListFragment
import com.calsalio.deruccibind.RenteviaSdk
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.snore_pillow.R
import com.cylezo.uikit.UITitleView

@Route(path = "/snore_pillow/NewConfigDeviceWifiActivityStep1")
class NewConfigDeviceWifiStep1Activity: BaseActivity() {
    companion object{
        /**
         * title defaults to an empty string and travels as an extra that onCreated passes to the
         * fragment unchanged.
         */
        fun actionStart(title: String = ""){
            ARouter.getInstance()
                .build("/snore_pillow/NewConfigDeviceWifiActivityStep1")
                .withString("title",title)
                .navigation()
        }
    }
    override fun getContentLayout(): Int? {
        return R.layout.new_config_device_wifi_step_1_activity
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The SDK is initialised only when onCreated runs on the main looper; on any other thread
        // the call is skipped.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            RenteviaSdk.initSDK(activity.application);
        }
        findViewById<UITitleView>(R.id.titleView).setTitle("慕思智能酣睡枕")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }

        // Set before the fragment is committed, so the shared value is already in place when the
        // fragment starts.
        Cons.deviceType = DeviceType.SNORE_PILLOW
        val wifiListFragment : ScanWifiListFragment = ScanWifiListFragment()
        wifiListFragment.arguments = intent.extras
        // commitNow applies the replace synchronously, and the tag lets the fragment be found
        // again by name.
        supportFragmentManager.beginTransaction()
            .replace(R.id.config_wifi_fragment, wifiListFragment,"ScanWifiList")
            .commitNow()
    }

    override fun onClick(v: View?) {
    }

}
