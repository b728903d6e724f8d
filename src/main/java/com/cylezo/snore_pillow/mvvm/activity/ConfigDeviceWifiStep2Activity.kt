/*
 * Second setup step: the user ticks a confirmation box, then Bluetooth must be on before the SSID
 * and password extras from step 1 are passed unchanged to step 3. If Bluetooth is off, the system
 * enable request is launched, and onActivityResult moves on to step 3 once it returns any result
 * other than cancelled.
 */
package com.cylezo.snore_pillow.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.snore_pillow.R
import kotlinx.android.synthetic.main.config_device_wifi_step_2_activity.*

@Route(path = "/snore_pillow/ConfigDeviceWifiActivityStep2")
class ConfigDeviceWifiStep2Activity : BaseActivity() {
    override fun getContentLayout(): Int? {
        return R.layout.config_device_wifi_step_2_activity
    }

    private var bleManager = BluetoothAdapter.getDefaultAdapter()
    // Request code that matches the Bluetooth enable result in onActivityResult.
    private val REQUEST_CODE = 666

    override fun onCreated(savedInstanceState: Bundle?) {
        titleView.setTitle(R.string.rentevia_ai_stop_snore)
        titleView.setLeftIvResAndOnClick(R.mipmap.arrows_left_w) { finish() }
        // The next button starts enabled only if the box is already checked, then follows the
        // box's state.
        btn_next.setEnabled(cb_im_sure.isChecked)
        cb_im_sure.setOnCheckedChangeListener { compoundButton, b -> btn_next.setEnabled(b) }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_next -> {
                // When Bluetooth is already on, step 3 opens and this screen stays in the back
                // stack, unlike the onActivityResult path, which finishes it.
                if (checkBleStatus()) {
                    ARouter.getInstance()
                            .build("/snore_pillow/ConfigDeviceWifiActivityStep3")
                            .withString("WIFI_SSID", intent.getStringExtra("WIFI_SSID"))
                            .withString("WIFI_PSW", intent.getStringExtra("WIFI_PSW"))
                            .navigation()
                }
            }
        }
    }

    private fun checkBleStatus(): Boolean {
        var isOpen = true
        // The adapter is looked up again on each check rather than relying on the field's initial
        // value.
        bleManager = BluetoothAdapter.getDefaultAdapter()
        if (!bleManager.isEnabled) {
            isOpen = false
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_CODE)
        }
        return isOpen
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        myLog("requestCode$requestCode", "resultCode${resultCode}")
        if (requestCode == REQUEST_CODE) {
            // Any result other than RESULT_CANCELED forwards the same extras to step 3 and closes
            // this screen.
            if (resultCode != Activity.RESULT_CANCELED) {
                ARouter.getInstance()
                        .build("/snore_pillow/ConfigDeviceWifiActivityStep3")
                        .withString("WIFI_SSID", intent.getStringExtra("WIFI_SSID"))
                        .withString("WIFI_PSW", intent.getStringExtra("WIFI_PSW"))
                        .navigation()
                finish()
            }
        }
    }
}
