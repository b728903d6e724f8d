/*
 * Shows the preparation step before pairing a device over Bluetooth. It reads the Wi-Fi SSID,
 * password, device type key, change flag and device identifiers from the route extras. It then
 * matches the type key against DeviceType wifiNameKey values to pick the screen title, the shared
 * Cons.deviceType, the BleHelper UUIDs and the scan name filter. Pressing next asks for Bluetooth
 * to be switched on if it is off. Otherwise it passes every value on to ScanBleDeviceActivity and
 * closes this screen.
 */
package com.rentevia.config_wifi.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.utils.BleHelper
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

@Route(path = "/config_wifi/SleepMonitorDeviceReadyWorkActivity")
class SleepMonitorDeviceReadyWorkActivity : BaseActivity() {
    /**
     * These fields are filled from the intent in onCreated and forwarded unchanged to
     * ScanBleDeviceActivity. tiltle is set only inside initBle, so it stays empty when the type
     * key matches no branch.
     */
    private var isChangeWifi = false
    private var ssid = ""
    private var psw = ""
    private var deviceType = ""
    private var tiltle = ""
    private var machineCode = ""
    private var deviceId = ""
    companion object{
        /**
         * The keys must match the reads in onCreated; note that deviceId travels under MACHINE_ID.
         */
        fun actionStart(ssid: String, psw: String, deviceType: String, isChangeWifi:Boolean = false,machineCode:String = "",deviceId: String = ""){
            ARouter.getInstance().build("/config_wifi/SleepMonitorDeviceReadyWorkActivity")
                .withString("WIFI_SSID",ssid)
                .withString("WIFI_PSW",psw)
                .withString("DEVICE_TYPE",deviceType)
                .withBoolean("IS_CHANGE_WIFI",isChangeWifi)
                .withString("MACHINE_CODE",machineCode)
                .withString("MACHINE_ID",deviceId)
                .navigation()
        }
    }

    override fun getContentLayout(): Int? = R.layout.activity_sleep_monitor_device_ready_work

    override fun onCreated(savedInstanceState: Bundle?) {
        // Missing string extras fall back to empty strings, and a missing flag falls back to
        // false.
        ssid = intent.getStringExtra("WIFI_SSID") ?:""
        psw = intent.getStringExtra("WIFI_PSW")?:""
        deviceType = intent.getStringExtra("DEVICE_TYPE")?:""
        isChangeWifi = intent.getBooleanExtra("IS_CHANGE_WIFI",false)
        machineCode = intent.getStringExtra("MACHINE_CODE") ?:""
        deviceId = intent.getStringExtra("MACHINE_ID") ?:""
        // Called only after deviceType has been read, because initBle branches on it.
        initBle()
        findViewById<UIButton>(R.id.btn_next).setOnClickListener(this)
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        // The next button is only enabled while the checkbox is ticked
        findViewById<CheckBox>(R.id.ck_remember_psw).setOnClickListener {
            findViewById<UIButton>(R.id.btn_next).isEnabled =
                findViewById<CheckBox>(R.id.ck_remember_psw).isChecked
        }
    }
    private fun initBle(){
        // Each branch compares the raw type key with one DeviceType's wifiNameKey. A key that
        // matches none leaves the title, BleHelper setup and Cons.deviceType unchanged.
        if (deviceType==DeviceType.SLEEP_MONITOR_MATTRESS.wifiNameKey){
            Cons.deviceType = DeviceType.SLEEP_MONITOR_MATTRESS
            tiltle = "慕思睡眠管理床垫"
            findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
            BleHelper.init("0000a002-0000-1000-8000-00805f9b34fb", "0000c305-0000-1000-8000-00805f9b34fb",
                "0000c304-0000-1000-8000-00805f9b34fb", application, false)
            BleHelper.setScanRule(arrayOf("DRSM"))
        }else if (deviceType==DeviceType.AIR_CONDITION_REMOTE.wifiNameKey){
            Cons.deviceType = DeviceType.AIR_CONDITION_REMOTE
            tiltle = "空调伴侣"
            findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
            BleHelper.init("0000a002-0000-1000-8000-00805f9b34fb", "0000c305-0000-1000-8000-00805f9b34fb",
                "0000c304-0000-1000-8000-00805f9b34fb", application, false)
            BleHelper.setScanRule(arrayOf("DRACC"))
        } else if (deviceType==DeviceType.VENTILATION_MATTRESS.wifiNameKey){
            Cons.deviceType = DeviceType.VENTILATION_MATTRESS
            // Only this branch replaces the picture and both instruction texts, and only this
            // branch passes isSplitWrite = true to BleHelper.
            findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.air_pro_logo)
            tiltle = "慕思新风床垫"
            findViewById<TextView>(R.id.desc1_tv).text="手机与设备处理于蓝牙有效通信范围内"
            findViewById<TextView>(R.id.desc2_tv).text="长按控制盒顶部开关，听到嘀、嘀2声后松开，设备进入配网状态"
            findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
            BleHelper.init("0000a002-0000-1000-8000-00805f9b34fb", "0000c305-0000-1000-8000-00805f9b34fb",
                "0000c304-0000-1000-8000-00805f9b34fb", application, false, isSplitWrite = true)
            BleHelper.setScanRule(arrayOf("FLOW F1-"))
        } else if (deviceType == DeviceType.T10_PRO.wifiNameKey){
            tiltle = DeviceType.T10_PRO.deviceName
            findViewById<UITitleView>(R.id.title_view).setTitle(tiltle)
            BleHelper.init("0000a002-0000-1000-8000-00805f9b34fb", "0000c305-0000-1000-8000-00805f9b34fb",
                "0000c304-0000-1000-8000-00805f9b34fb", application, false)
            // Each branch calls setScanRule with one name entry of its own, right after
            // BleHelper.init.
            BleHelper.setScanRule(arrayOf("T10Pro"))
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_next ->{
                // With Bluetooth off, only the enable request runs and the user stays on this
                // screen. Pressing next again once Bluetooth is on moves forward.
                if(!BleHelper.isBlueEnable()){
                    BleHelper.enableBluetooth()
                    return
                }
                ScanBleDeviceActivity.actionStart(tiltle,ssid,psw,deviceType,isChangeWifi,machineCode,deviceId)
                // Finishing removes this screen from the back stack, so going back from the scan
                // screen does not return here.
                finish()
            }
        }
    }
}
