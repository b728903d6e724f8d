/*
 * Runs the third Wi-Fi provisioning step for a snore pillow, using the SSID and password passed in
 * the intent. It spins a progress ring, observes the view model's tokenBean, and on each token
 * result builds a ConfigHelper that scans for devices. The helper reports back through the
 * OnConfigListener callbacks. The first scanned device is bound at once, and states 21 to 24
 * update the tip text. An error is uploaded and leads to a failure screen, while success sends a
 * bind request to the server before opening the pillow's main screen. The isConfigIng flag, shared
 * by the list click handler and the callbacks, blocks overlapping bind attempts.
 */
package com.cylezo.snore_pillow.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.calsalio.deruccibind.bean.RenteviaModuleBean
import com.calsalio.deruccibind.bean.DeviceBindBean
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.rentevia_common.utils.LocationUtils
import com.cylezo.rentevia_common.utils.ShenCeUploadConfigNetWorkErrorManger
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.adapter.AdapterDevice
import com.cylezo.snore_pillow.bean.TokenBean
import com.cylezo.snore_pillow.mvvm.configdevice.ConfigHelper
import com.cylezo.snore_pillow.mvvm.repository.RepositorySnorePillow
import com.cylezo.snore_pillow.mvvm.viewmodel.VMConfigDeviceWifiStep3
import com.cylezo.uikit.UITextView
import com.cylezo.uikit.UITitleView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus

@Route(path = "/snore_pillow/ConfigDeviceWifiActivityStep3")
class ConfigDeviceWifiStep3Activity:BaseActivity(),CoroutineScope by MainScope(),ConfigHelper.OnConfigListener{

    private val vm:VMConfigDeviceWifiStep3 by viewModels()
    override fun getContentLayout(): Int? = R.layout.config_device_wifi_step_3_activity

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.titleView).setTitle(R.string.rentevia_ai_stop_snore)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick(R.mipmap.arrows_left_w){
            finish()
        }
        // Both extras are force-unwrapped, so starting this activity without WIFI_SSID or WIFI_PSW
        // throws a NullPointerException during creation.
        wifiSsid = intent.getStringExtra("WIFI_SSID")!!
        wifiPsw = intent.getStringExtra("WIFI_PSW")!!
        startBindAnim()
        // The adapter must exist before any scan result arrives, because onScanDevice calls
        // notifyDataSetChanged on the lateinit adapterDevice.
        initRecyclerView()
        subData()
        // Called only after the observer is attached in subData, so the token result reaches
        // initConfigHelper.
        vm.getToken("")

    }

    private fun subData(){
        // Each emission, with the activity as lifecycle owner, runs initConfigHelper and so
        // creates a new ConfigHelper.
        vm.tokenBean.observe(getActivity(),{
            initConfigHelper(it)
        })
    }

    /**
     * A helper is created and given this listener even when the token fails, so later reset and
     * release calls still reach an instance. A null bean shows a red network error, and a bean
     * that is not OK shows its own message in red. Only an OK bean initialises the helper with the
     * Wi-Fi credentials and token fields and starts the scan.
     */
    private fun initConfigHelper(tokenBean:TokenBean?){
        configHelper = ConfigHelper()
        configHelper?.onConfigListener = this
        if (tokenBean == null) {
            setTips("网络异常，请检查您的网络后重试",true)
        }
        if(tokenBean != null){
            if(tokenBean.isOk()){//请求Token成功
                // expiresIn is passed as a string, while the other token fields are passed as they
                // are.
                configHelper?.init(getActivity(),wifiSsid,wifiPsw,tokenBean.obj.accessToken,tokenBean.obj.refreshToken,tokenBean.obj.expiresIn.toString(),tokenBean.obj.openId)
                configHelper?.startScan()

            }else{//请求Token失败
                setTips(tokenBean.message,true)
            }

        }

    }

    private lateinit var adapterDevice:AdapterDevice



    private fun initRecyclerView(){
        adapterDevice = AdapterDevice(R.layout.item_device,devices)
        findViewById<RecyclerView>(R.id.rv_device).adapter = adapterDevice
        adapterDevice.addOnClickListener(R.id.btn_connect)
        // This is a manual retry from the list. It is refused with a toast while isConfigIng is
        // set. Otherwise it sets the flag, takes devMacAddr or falls back to identify when that is
        // empty, and asks the helper to bind. The stored mac is what onBindError reports.
        adapterDevice.setOnItemChildClickListener { view, position ->
            if(view.id == R.id.btn_connect){
                if(isConfigIng){
                    showToast("正在配网中，请勿重复操作")
                }else{
                    isConfigIng = true
                    mac = devices[position].devMacAddr
                    if (mac.isEmpty()) {
                        mac = devices[position].identify
                    }
                    myLog("mac地址",mac,devices[position].toString())
                    configHelper?.bindDevice(devices[position])
                }

            }
        }
    }

    private var ivProgressAnim:ValueAnimator? = null
    private fun startBindAnim(){
        //进度圈rotation
        ivProgressAnim = ValueAnimator.ofFloat(0F,360F).apply {
            addUpdateListener {
                val rotationAngle = it.animatedValue as Float
                findViewById<ImageView>(R.id.iv_bind_device_progress).rotation = rotationAngle
            }
            duration = 2000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()

        }
    }

    private fun stopBindDeviceStepAnim(){
        ivProgressAnim?.cancel()
    }

    private var configHelper:ConfigHelper? = null
    /**
     * True while a bind is in progress. It is cleared in onBindError and in the finally block
     * after the server bind request.
     */
    private var isConfigIng = false
    private var wifiSsid = ""
    private var wifiPsw = ""
    private var mac = ""
    /**
     * Backs the adapter list. It is only appended in onScanDevice, and only when it is empty, so
     * it holds at most one device.
     */
    private val devices = ArrayList<RenteviaModuleBean<*>>()
    /**
     * Wrapped in runOnUiThread so it can be called from any thread. Error tips are red and all
     * others are white.
     */
    private fun setTips(tips:String,isErrorTips:Boolean = false){
        runOnUiThread {
            findViewById<UITextView>(R.id.tv_bind_step_tips).setTextColor(
                    if(isErrorTips){
                        Color.RED
                    }else{
                        Color.WHITE
                    }
            )
            findViewById<UITextView>(R.id.tv_bind_step_tips).text = tips

        }
    }
    /**
     * Only the first result is acted on; once devices holds an entry, later scan results are
     * ignored. That device is bound automatically, with the same devMacAddr-then-identify choice
     * of mac as the manual path.
     */
    override fun onScanDevice(bean: RenteviaModuleBean<*>) {
        if(devices.isEmpty()){
            setTips("蓝牙搜索结束")
            stopBindDeviceStepAnim()
            devices.add(bean)
            adapterDevice.notifyDataSetChanged()
            runOnUiThread {
                findViewById<UITextView>(R.id.tv_scan_tips).visibility = View.INVISIBLE
                isConfigIng = true
                mac = devices[0].devMacAddr
                if (mac.isEmpty()) {
                    mac = devices[0].identify
                }
                configHelper?.bindDevice(devices[0])
            }
        }



    }

    /**
     * States other than 21 to 24 are only logged and leave the tip unchanged.
     */
    override fun onBindState(state: Int) {
        myLog("配网过程",state)
        when (state) {
            21->{
                setTips(getString(R.string.devbind_step1))
            }
            22->{
                setTips(getString(R.string.devbind_step2))
            }
            23->{
                setTips(getString(R.string.devbind_step3))
            }
            24->{
                setTips(getString(R.string.devbind_step4))
            }
        }
    }


    /**
     * The two known codes become readable messages, null becomes a generic failure, and any other
     * string is shown as it is. For example, "100010302" becomes the hint to check the Wi-Fi
     * password or restart the device. The message is then uploaded with the mac, the helper is
     * reset, steps 2 and 3 are closed, and the failure screen opens.
     */
    override fun onBindError(msg: String?) {
       var msgStr = when(msg){
            "100010301"->{
                "设备搜索失败"
            }
            "100010302"->{
                "设备绑定失败，请检查WIFI密码输入是否正确，或重启设备后重试"
            }
            null->{"设备绑定失败"}
            else ->{
                msg
            }
        }
        myLog("mac地址",mac)
        ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(mac,"云眠电动床","配网失败",msgStr, ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR)
        setTips(msgStr,true)
        isConfigIng = false
        configHelper?.reset()
        ActivityAndFragmentStack.finishActivity(ConfigDeviceWifiStep2Activity::class.java)
        ActivityAndFragmentStack.finishActivity(ConfigDeviceWifiStep3Activity::class.java)
        ConfigWifiFailActivity.actionStart()
        finish()
    }

    /**
     * The request body is filled only when msg is non-null. Latitude and longitude may be null
     * when LocationUtils has no last location, and familyId is read from shared preferences.
     */
    override fun onBindSuccess(msg: DeviceBindBean?) {
        setTips("配网成功")
        val requestJson = JSONObject()
        val location = LocationUtils.getLastLocation(Common.context)
        msg?.run {
            requestJson.put("code",deviceId)
            requestJson.put("name","云眠酣睡枕")
            requestJson.put("machineInfoNo","antiSnorePillow")
            requestJson.put("mac",macAddress)
            requestJson.put("familyId",getIntBySp("FAMILY_ID"))
            requestJson.put("latitudeStr",location?.latitude)//手机此刻所在纬度
            requestJson.put("longitudeStr",location?.longitude)//手机此刻所在经度
            val configsJson = JSONObject()
            configsJson.put("wifiName",wifiSsid)
            requestJson.put("configs",configsJson)

        }
        // The finally block clears isConfigIng whether the server accepts, rejects or throws.
        launchTryCatch(getMainScope()){
            try {
                val requestBody = ServiceCreator.Params2RequestBody().buildObject(requestJson)
                val deviceBindBean = RepositorySnorePillow.getBindDevice(requestBody)
                if(deviceBindBean.isOk()){
                    // On success the stored snore_pillow_token is overwritten with an empty
                    // string.
                    putString2Sp("snore_pillow_token","")
                    ActivityAndFragmentStack.finishActivity(NewConfigDeviceWifiStep1Activity::class.java)
                    ActivityAndFragmentStack.finishActivity(ConfigDeviceWifiStep2Activity::class.java)
                    ActivityAndFragmentStack.finishActivity(ConfigDeviceWifiStep3Activity::class.java)
                    NewSnorePillowMainActivity.actionStart(msg!!.deviceId)
                    //发送刷新绑定设备列表数据的事件
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    finish()
                }else{
                    // On rejection the activity stays open; the device code and server message are
                    // uploaded and shown as a toast.
                    ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(requestJson.getString("code"),"止鼾枕","绑定设备失败",deviceBindBean.message, ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR)

                    showToast(deviceBindBean.message)

                }
            } finally {
                isConfigIng = false
            }

        }

        // This runs right after the launch above, while the bind request may still be pending.
        configHelper?.reset()
    }

    /**
     * cancel() stops the MainScope this activity delegates to, and the helper is released after
     * the progress animation is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopBindDeviceStepAnim()
        configHelper?.release()
        cancel()
    }

    override fun onClick(v: View?) {

    }
}
