/*
 * Hosts the Flutter side of the app through FlutterBoost. On creation it registers for EventBus,
 * requests MQTT credentials and connects, sets itself as FlutterAction's container, and opens the
 * Flutter "/mainPage" with server URLs, a HarmonyOS flag and a device agent string. Native code
 * reaches Flutter through the EventBus subscribers below. They open Flutter pages with session and
 * location arguments, or forward refresh keys with sendEventToFlutter. The back key is swallowed,
 * a second onResume finishes the activity, and onDestroy disconnects MQTT and ends the whole
 * process after 500 ms.
 */
package com.cylezo.rentevia.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.ryanheise.audioservice.AudioService
import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.OpenReportListEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.RefreshFlutterEvent
import com.cylezo.common.net.NetManager
import com.cylezo.rentevia.FlutterAction
import com.cylezo.rentevia.R
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.registerThisToEventBus
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.ktx.unregisterThisToEventBus
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.utils.EquipmentUtil
import com.cylezo.rentevia_common.utils.LocationUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.system.exitProcess

@Route(path = "/moduleMain/BottomNavigationActivity")
class NewBottomNavigationActivity : BaseActivity() {
    /**
     * Counts onResume calls; the first one comes from the initial launch.
     */
    private var resumeCount: Int = 0
    private var mFragments: ArrayList<Fragment> = ArrayList()

    /**
     * This class never assigns it. When it is non-null, activity results and permission results
     * are forwarded to it.
     */
    var flutterFragment: Fragment? = null

    override fun getContentLayout() = R.layout.activity_new_bottom_navigation

    override fun onCreated(savedInstanceState: Bundle?) {
        registerThisToEventBus()
        initMqtt()
        FlutterAction.setFlutterActivityContainer(this)
        val map = HashMap<String, Any>()
        map["baseUrl"] = NetManager.getServerIp()
        map["webUrl"] = NetUrl.getWebHostUrl()
        map["isHarmonyOs"] = this.isHarmonyOs()
        map["appAgent"] = EquipmentUtil.getEquipmentString()
        // The fixed uniqueId always identifies the same main-page instance.
        val options = FlutterBoostRouteOptions.Builder()
            .pageName("/mainPage")
            .arguments(map)
            .uniqueId("/mainPage")
            .build()
        FlutterBoost.instance().open(options)
    }

    /**
     * Looks up the Huawei BuildEx class by reflection and compares its OS brand to "Harmony",
     * ignoring case. Any Throwable, such as the class being absent on other devices, gives false.
     */
    private fun isHarmonyOs(): Boolean {
        try {
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
            return "Harmony".equals(osBrand?.toString(), ignoreCase = true)
        } catch (e: Throwable) {
        }
        return false
    }

    override fun onClick(v: View?) {}

    /**
     * Returns false without calling super, so Activity's default key handling, including turning
     * BACK into onBackPressed, is skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onBackPressed() {}

    override fun onResume() {
        super.onResume()
        resumeCount++
        Log.d("活跃在前台的次数", resumeCount.toString())
        // The second resume means the activity came back to the foreground. For example, launch
        // sets the count to 1 and returning from another screen sets it to 2. Audio then stops and
        // finish leads to onDestroy, which exits the process.
        if (resumeCount >= 2) {
            AudioService.instance?.stop()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        flutterFragment?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Subscribe
    fun gotoFlutterPage(goToFlutterPageEvent: GoToFlutterPageEvent) {
        var deviceMac = ""
        var deviceId = ""
        var machineCode = ""
        var machineInfoNo = ""
        var deviceName = ""
        var familyId = ""
        var token = ""
        var serviceType = ""
        var customIp = ""
        var lat = 0.0
        var lon = 0.0

        // With no last known location, lat and lon stay 0.0 and are still sent.
        val lastLocation = LocationUtils.getLastLocation(activity)
        lastLocation?.let {
            lat = it.latitude
        }
        lastLocation?.let {
            lon = it.longitude
        }
        if (goToFlutterPageEvent.jumpType == "DEVICE") {
            deviceMac = goToFlutterPageEvent.deviceMac
            // Takes the text before the first "-", so "AB12-3" gives "AB12"; a MAC without "-" is
            // used whole.
            machineCode = deviceMac.split("-").toTypedArray()[0]
            // These listed model numbers use the full deviceMac as the machine code.
            if (goToFlutterPageEvent.machineInfoNo == "mj-central-ac"
                || goToFlutterPageEvent.machineInfoNo == "mj-smart-switch-1"
                || goToFlutterPageEvent.machineInfoNo == "mj-smart-switch-2"
                || goToFlutterPageEvent.machineInfoNo == "mj-smart-switch-3"
                || goToFlutterPageEvent.machineInfoNo == "wg-smart-switch-1"
                || goToFlutterPageEvent.machineInfoNo == "wg-smart-switch-2"
                || goToFlutterPageEvent.machineInfoNo == "wg-smart-switch-3"
                || goToFlutterPageEvent.machineInfoNo == "mj-audio-control"
                || goToFlutterPageEvent.machineInfoNo == "mj-sequencer"
                || goToFlutterPageEvent.machineInfoNo == "mj-ktv-vod"
                || goToFlutterPageEvent.machineInfoNo == "mj-amplifier"
                || goToFlutterPageEvent.machineInfoNo == "mj-ktv-player"
                || goToFlutterPageEvent.machineInfoNo == "mj-projector"
            ) {
                machineCode = goToFlutterPageEvent.deviceMac
            }
            deviceId = goToFlutterPageEvent.deviceIdOrMachineCode
            deviceName = goToFlutterPageEvent.deviceName
            familyId = getIntBySp("FAMILY_ID").toString()
            token = getStringBySp("TOKEN")
            serviceType = NetManager.SERVICE_TYPE.toString()
            customIp = getStringBySp("custom_ip")
            machineInfoNo = goToFlutterPageEvent.machineInfoNo

            // Both deviceMac and machineCode carry the derived machineCode, and all values are
            // sent as strings.
            val map = hashMapOf<String, String>(
                Pair("token", token),
                Pair("familyId", familyId),
                Pair("deviceMac", machineCode),
                Pair("machineCode", machineCode),
                Pair("deviceId", deviceId),
                Pair("serviceType", serviceType),
                Pair("customIp", customIp),
                Pair("deviceName", deviceName),
                Pair("machineInfoNo", machineInfoNo),
                Pair("lat", lat.toString()),
                Pair("lon", lon.toString())
            )
            val options = FlutterBoostRouteOptions.Builder()
                .pageName(goToFlutterPageEvent.pageName)
                .arguments(map)
                .build()

            // 打开页面
            FlutterBoost.instance().open(options)

        } else {
            // Mutates the event's own map, adding lat and lon as doubles rather than strings.
            val parameter = goToFlutterPageEvent.parameter
            parameter["lat"] = lat
            parameter["lon"] = lon
            //Fluter跳转界面
            val options = FlutterBoostRouteOptions.Builder()
                .pageName(goToFlutterPageEvent.pageName)
                .arguments(parameter)
                .build()

            // 打开页面
            FlutterBoost.instance().open(options)

        }
    }

    /**
     * Sticky subscribers also receive the last event posted before registration, and they run on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshDevice(event: RefreshBindDeviceEvent) {
        if (event.isRefresh) {
            // Re-posts as a RefreshFlutterEvent, which refreshFlutter below forwards to Flutter.
            RefreshFlutterEvent("refreshHomePageDeviceList").postEvent()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshFlutter(event: RefreshFlutterEvent) {
        myLog("----------------flutter更新-------------")
        // The payload is always the same single pair; only event.key changes what Flutter
        // receives.
        val map = hashMapOf<Any, Any>(
            Pair("key", "value")
        )
        FlutterBoost.instance().sendEventToFlutter(event.key, map);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun openReportList(openReportListEvent: OpenReportListEvent) {
        val map = hashMapOf<String, Any>()
        map["machineCode"] = openReportListEvent.machineCode
        map["machineEntityPartCode"] = openReportListEvent.machineEntityPartCode
        map["name"] = openReportListEvent.deviceName
        // sourceType is always 1. This page opens through FlutterAction, not FlutterBoost
        // directly.
        map["sourceType"] = 1
        FlutterAction.openFlutterActivity(openReportListEvent.pageName, map)
    }


    override fun onDestroy() {
        Log.i("lxj", "退出APP")
        super.onDestroy()
        // Unregisters and disconnects before the delayed exitProcess(0), which ends every
        // component of the app, not only this activity.
        unregisterThisToEventBus()
        MqttManager.disconnect()
        timer(500L) {
            Log.i("lxj", "清除APP所有的资源")
            exitProcess(0)
        }
    }

    private fun initMqtt() {
        // Clears the cached MQTT info so that fresh credentials are requested.
        NetManager.cleanMqttInfo()
        /**
         * 获取Mqtt链接权限
         */
        NetManager.getMqttInfo("elf_android", "ssl", object : NetManager.OnMqttInfoListener {
            override fun onSuccess(mqttInfo: MqttInfoBean.ObjBean.MqttInfo) {
                myLog("mqtt连接信息 $mqttInfo")
                // Connects only when not already connected. The server is "host:port", and cn is
                // passed for both of the next two arguments.
                if (!MqttManager.isConnected()) {
                    MqttManager.init(
                        "${mqttInfo.appHost}:${mqttInfo.port}",
                        mqttInfo.cn,
                        mqttInfo.cn,
                        mqttInfo.psw
                    )
                    MqttManager.connect(activity)
                }
            }

            override fun onError(e: Throwable?) {
                // Failures are only printed; nothing retries the request.
                e?.printStackTrace()
            }

        })
    }
}
