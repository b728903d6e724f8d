/*
 * Prepares the Wi-Fi setup flow for one kind of device before the Bluetooth scan step. actionStart
 * routes here with the network name, password and device type as string extras. onCreated copies
 * them into fields, then initBle picks the device kind by its wifiNameKey, adjusts the guide texts
 * and image, and configures the shared BleHelper with three fixed UUID strings and a name-based
 * scan rule. The Next button is enabled by the ck_remember_psw checkbox. Tapping it either asks
 * for Bluetooth to be turned on or hands all four values to ScanBleDeviceActivity.
 */
package com.rentevia.config_wifi.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.utils.BleHelper
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

@Route(path = "/config_wifi/DeviceReadyWorkActivity")
class DeviceReadyWorkActivity : BaseActivity(), View.OnClickListener {
    companion object {
        const val WIFI_SSID = "WIFI_SSID"
        const val WIFI_PSW = "WIFI_PSW"
        const val DEVICE_TYPE = "DEVICE_TYPE"

        public fun actionStart(ssid: String, psw: String, deviceType: String) {
            val path = "/config_wifi/DeviceReadyWorkActivity"
            ARouter.getInstance().build(path).withString(WIFI_SSID, ssid).withString(WIFI_PSW, psw)
                .withString(DEVICE_TYPE, deviceType).navigation()
        }
    }

    /**
     * These fields start empty and stay empty when an extra is missing, because onCreated maps a
     * null extra to an empty string.
     */
    private var ssid: String = ""
    private var psw: String = ""
    private var deviceType: String = ""
    /**
     * Set only inside a matching initBle branch; for an unknown device type it stays empty and is
     * still passed on by onClick.
     */
    private var tiltle: String = ""

    override fun getContentLayout(): Int? {
        return R.layout.activity_device_ready
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        this.ssid = intent.getStringExtra(WIFI_SSID) ?: ""
        this.psw = intent.getStringExtra(WIFI_PSW) ?: ""
        this.deviceType = intent.getStringExtra(DEVICE_TYPE) ?: ""
        // initBle reads deviceType, so the three extras must be copied before it is called.
        initBle()
        findViewById<UIButton>(R.id.btn_next).setOnClickListener(this)
        val mTilteView = findViewById<UITitleView>(R.id.title_view)
        mTilteView.setLeftIvResAndOnClick { finish() }
        // On every tap the Next button copies the checkbox state, so unchecking disables it again;
        // its state before the first tap comes from the layout.
        findViewById<CheckBox>(R.id.ck_remember_psw).setOnClickListener {
            findViewById<UIButton>(R.id.btn_next).isEnabled = findViewById<CheckBox>(R.id.ck_remember_psw).isChecked
        }
    }

    /**
     * The lint suppression covers the fixed strings assigned to TextViews in the pillow and
     * ventilation branches.
     */
    @SuppressLint("SetTextI18n")
    private fun initBle() {
        // Each branch compares deviceType with one DeviceType's wifiNameKey. If none matches, no
        // view is changed, and BleHelper gets neither init nor a scan rule here.
        when {
            deviceType == DeviceType.ELECTRIC_BED.wifiNameKey -> {
                tiltle = "云眠电动床"
                findViewById<TextView>(R.id.step1_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.step2_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_iv).setImageResource(R.drawable.net_step1_pic)
                findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
                // Every branch passes these same three UUID strings, the application context and
                // false. The branches differ only in their scan rule, texts and image, and in the
                // ventilation branch's extra flag.
                BleHelper.init(
                    "0000a002-0000-1000-8000-00805f9b34fb",
                    "0000c305-0000-1000-8000-00805f9b34fb",
                    "0000c304-0000-1000-8000-00805f9b34fb", application, false
                )
                BleHelper.setScanRule(arrayOf("DREB"))
            }

            deviceType == DeviceType.T10_PRO.wifiNameKey -> {
                tiltle = "云眠T10Pro智能床垫"
                findViewById<TextView>(R.id.step1_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.step2_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_iv).setImageResource(R.drawable.net_step1_pic)
                findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
                BleHelper.init(
                    "0000a002-0000-1000-8000-00805f9b34fb",
                    "0000c305-0000-1000-8000-00805f9b34fb",
                    "0000c304-0000-1000-8000-00805f9b34fb", application, false
                )
                BleHelper.setScanRule(arrayOf("T10Pro"))
            }

            deviceType == DeviceType.AIR_CONDITION_REMOTE.wifiNameKey -> {
                tiltle = "空调伴侣"
                findViewById<TextView>(R.id.step1_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.step2_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_iv).setImageResource(R.drawable.net_step1_pic)
                findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
                BleHelper.init(
                    "0000a002-0000-1000-8000-00805f9b34fb",
                    "0000c305-0000-1000-8000-00805f9b34fb",
                    "0000c304-0000-1000-8000-00805f9b34fb", application, false
                )
                BleHelper.setScanRule(arrayOf("DRAC"))
            }

            deviceType == DeviceType.SLEEP_MONITOR_MATTRESS.wifiNameKey -> {
                tiltle = "云眠睡眠管理床垫"
                findViewById<TextView>(R.id.step1_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.step2_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_iv).setImageResource(R.drawable.net_step1_pic)
                findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
                BleHelper.init(
                    "0000a002-0000-1000-8000-00805f9b34fb",
                    "0000c305-0000-1000-8000-00805f9b34fb",
                    "0000c304-0000-1000-8000-00805f9b34fb", application, false)
                // A stored value shorter than four characters sets no scan rule. A
                // 7-character value keeps its middle 3 characters as the scan prefix.
                val prefixList = getStringBySp("BLE_PREFIX_LIST")
                // For example, a 4-character value gives substring(2, 2), an empty prefix that is
                // still set as the rule.
                if (prefixList.length >= 4) {
                    // strip the two leading and two trailing characters around the stored prefix
                    val prefix = prefixList.substring(2,prefixList.length - 2)
                    BleHelper.setScanRule(arrayOf(prefix))
                }
            }

            deviceType == DeviceType.SMART_PILLOW.wifiNameKey -> {
                tiltle = "云眠智高枕"
                findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.smart_pillow_image)
                // This branch and the ventilation branch hide both step titles and replace the
                // step texts. The other branches make the titles visible and leave the step texts
                // as the layout sets them.
                findViewById<TextView>(R.id.step1_title).visibility = View.GONE
                findViewById<TextView>(R.id.step2_title).visibility = View.GONE
                findViewById<TextView>(R.id.step1_tv).text = "长按控制盒顶部WiFi按钮4秒钟"
                findViewById<TextView>(R.id.step2_tv).text =
                    " 控制盒蓝色指示灯闪烁，设备进入待定状态，如果没有，请重复操作步骤①"
                findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
                BleHelper.init(
                    "0000a002-0000-1000-8000-00805f9b34fb",
                    "0000c305-0000-1000-8000-00805f9b34fb",
                    "0000c304-0000-1000-8000-00805f9b34fb", application, false
                )
                BleHelper.setScanRule(arrayOf("ZGZ01"))
            }

            deviceType == DeviceType.VENTILATION_MATTRESS.wifiNameKey -> {
                // Only this branch takes its title from the DeviceType entry; the others use fixed
                // strings.
                tiltle = DeviceType.VENTILATION_MATTRESS.deviceName
                findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.smart_pillow_image)
                findViewById<TextView>(R.id.step1_title).visibility = View.GONE
                findViewById<TextView>(R.id.step2_title).visibility = View.GONE
                findViewById<TextView>(R.id.step1_tv).text = "长按控制盒顶部WiFi按钮4秒钟"
                findViewById<TextView>(R.id.step2_tv).text =
                    " 控制盒蓝色指示灯闪烁，设备进入待定状态，如果没有，请重复操作步骤①"
                findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
                // These are the same identifiers as in the other branches, but the named
                // isVenMattress flag is set only here.
                BleHelper.init(
                    "0000a002-0000-1000-8000-00805f9b34fb",
                    "0000c305-0000-1000-8000-00805f9b34fb",
                    "0000c304-0000-1000-8000-00805f9b34fb",
                    application,
                    false,
                    isVenMattress = true
                )
                BleHelper.setScanRule(arrayOf("FLOW F1-"))
            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // With Bluetooth off, the tap only requests enabling and the screen stays open, so the
            // user must tap Next again once Bluetooth is on.
            R.id.btn_next -> if (!BleHelper.isBlueEnable()) BleHelper.enableBluetooth() else {
                ScanBleDeviceActivity.actionStart(tiltle, ssid, psw, deviceType)
                // Finishing removes this screen from the back stack, so going back from the scan
                // screen skips it.
                finish()
            }
        }
    }

}
