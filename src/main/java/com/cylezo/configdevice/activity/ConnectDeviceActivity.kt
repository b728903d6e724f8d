/*
 * Runs Wi-Fi provisioning for the device type in Cons.deviceType, then registers the device with
 * the server and moves on to that device's screen. create reads the intent extras and starts
 * startConfigWifi, which resets the three step indicators, builds or reuses a ConfigHelper and
 * fills the banner. The helper reports back through onConfigWifiCallback: initSuccess starts
 * configWifi, steps 1 to 3 light up the indicators, and step 3 success leads to updateDevice,
 * bindDevice or addDevice. Any failure goes to configFail. The fields configHelper, isConfiging,
 * isBindDevice and requestAddDeviceBean are shared across these callbacks and network results, and
 * checkDevice reuses requestAddDeviceBean after a captcha.
 */
package com.cylezo.configdevice.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.CheckDeviceResult
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.RefreshFlutterEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.loge
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.common.widget.TitleView
import com.cylezo.configdevice.R
import com.cylezo.configdevice.adapter.ImageBannerAdapter
import com.cylezo.configdevice.bean.AddDeviceBean
import com.cylezo.configdevice.bean.BannerItemBean
import com.cylezo.configdevice.bean.ReqAddDeviceBean
import com.cylezo.configdevice.bean.RequestAddDeviceBean
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.configdevice.net.ConfigWifiApi
import com.cylezo.configdevice.utils.BlueElectricBedConfigHelper
import com.cylezo.configdevice.utils.BlueSmartPillowConfigHelper
import com.cylezo.configdevice.utils.ConfigHelper
import com.cylezo.configdevice.utils.GreeConfigHelper
import com.cylezo.configdevice.utils.SmartBedsideConfigHelper
import com.cylezo.configdevice.utils.T11NewConfigHelper
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.rentevia_common.utils.ShenCeUploadConfigNetWorkErrorManger
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

import kotlinx.android.synthetic.main.activity_connect_device.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The route path is the same string that actionStart builds, so ARouter navigation from
 * actionStart lands on this activity.
 */
@Route(path = "/configdevice/ConnectDeviceActivity")
class ConnectDeviceActivity : BaseActivity() {

    /**
     * Created on the first initConfigHelper call and kept afterwards, so a retry skips creation
     * and goes straight to configWifi. onDestroy clears it.
     */
    private var configHelper: ConfigHelper? = null
    /**
     * Held so configFail can dismiss the previous dialog before it builds a new one, which keeps
     * repeated failures from stacking dialogs.
     */
    private var hintDialog: HintDialog? = null
    /**
     * Set just before addDevice on the non-change-Wi-Fi path. checkDevice reads it with !!, so a
     * CheckDeviceResult that arrives before this is set throws NullPointerException.
     */
    private var requestAddDeviceBean: RequestAddDeviceBean? = null
    /**
     * stepOK1 sets this to true and onConfigFail sets it back to false. While it is true, back
     * presses only show a hint dialog.
     */
    private var isConfiging: Boolean = false
    /**
     * True while an addDevice request is in flight. onConfigStep3Success checks it to drop a
     * repeated add. It is cleared on an ok result or on a network error.
     */
    private var isBindDevice: Boolean = false
    /**
     * Set only when bindDevice gets a non-ok result. It makes the finish override skip closing
     * ScanBleDeviceActivity and ConfigWifiActivity.
     */
    private var isBindDeviceErr: Boolean = false
    /**
     * Spins iv_progress from initParameters until onDestroy. It lives outside initUI, so retries
     * do not restart it.
     */
    private var animProgress: ValueAnimator? = null
    private var homeWifiSsid: String = ""
    private var homeWifiPsw: String = ""
    private var deviceWifiSsid: String = ""
    private var deviceWifiPsw: String = ""
    /**
     * greeToken and greeAccessToken are read only on the GREE branch of initConfigHelper, where
     * both are unwrapped with !!.
     */
    private var greeToken: String? = null
    private var greeAccessToken: String? = null

    private var tag: String? = null
    /**
     * When true, a step 3 success updates an existing device (updateDevice) instead of adding or
     * binding a new one.
     */
    private var isChangeWifi = false
    /**
     * Read from shared preferences under "TOKEN". It is passed only to DeviceControlActivity after
     * a GREE add.
     */
    private var userToken: String = ""
    /**
     * Stays "-1" when MACHINE_ID is absent. The change-Wi-Fi path calls toInt on it, so a
     * non-numeric value throws NumberFormatException and an absent one sends id -1.
     */
    private var deviceId = "-1"

    override fun setLayout(): Int = R.layout.activity_connect_device
    /**
     * Filled from the TITLE extra. It is shown in titleView and passed back to ConfigWifiActivity
     * when the failure dialog's cancel button is tapped.
     */
    internal var title = ""

    companion object {
        /**
         * The extra keys must match those read in initParameters. The five string arguments
         * without defaults are the ones read there with !!. Optional arguments left null travel as
         * null extras and come back as null, and a null deviceId turns into "-1".
         */
        fun actionStart(
            homeWifiSsid: String,
            homeWifiPsw: String,
            deviceWifiSsid: String,
            deviceWifiPsw: String,
            title: String,
            greeToken: String? = null,
            greeAccessToken: String? = null,
            tag: String? = null,
            isChangeWifi: Boolean = false,
            deviceId: String? = null
        ) {
            ARouter.getInstance().build("/configdevice/ConnectDeviceActivity")
                .withString("HOME_WIFI_SSID", homeWifiSsid)
                .withString("HOME_WIFI_PSW", homeWifiPsw)
                .withString("DEVICE_WIFI_SSID", deviceWifiSsid)
                .withString("DEVICE_WIFI_PSW", deviceWifiPsw)
                .withString("TITLE", title)
                .withString("GREE_TOKEN", greeToken)
                .withString("GREE_ACCESS_TOKEN", greeAccessToken)
                .withString("TAG", tag)
                .withBoolean("IS_CHANGE_WIFI", isChangeWifi)
                .withString("MACHINE_ID", deviceId)
                .navigation()
        }
    }

    /**
     * initParameters has to run before startConfigWifi, because initUI and initConfigHelper read
     * the Wi-Fi fields and tag it sets. The EventBus registration lets checkDevice receive
     * CheckDeviceResult.
     */
    override fun create(savedInstanceState: Bundle?) {
        initParameters()
        startConfigWifi()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Runs for the first attempt and for every retry (the dialog's retry button, and
     * onActivityResult with request code 11). On a retry, configHelper already exists, so
     * initConfigHelper triggers configWifi directly.
     */
    internal fun startConfigWifi() {
        initUI()
        initConfigHelper()
        initBanner()
    }

    /**
     * The old animators are cancelled before new ones are created. Their cancel listener resets
     * rotation to 0, so each retry starts from an upright icon with no leftover spinning animator.
     */
    private fun initUI() {
        animStep1?.cancel()
        animStep2?.cancel()
        animStep3?.cancel()
        iv_step1.setImageResource(R.mipmap.ele_sousuo_wancheng)
        iv_step2.setImageResource(R.mipmap.ele_sousuo_wancheng)
        iv_step3.setImageResource(R.mipmap.ele_sousuo_wancheng)
        tv_step1.setTextColor(Color.GRAY)
        tv_step2.setTextColor(Color.GRAY)
        tv_step3.setTextColor(Color.GRAY)
        iv_step1.run {
            animStep1 = rotate(this)
        }
        iv_step2.run {
            animStep2 = rotate(this)
        }
        iv_step3.run {
            animStep3 = rotate(this)
        }
        // For example, a home SSID of "HomeNet" shows as the device_connect_to_net string followed
        // by ": HomeNet".
        tv_step2.text = getString(R.string.device_connect_to_net) + ": " + homeWifiSsid
    }

    /**
     * ELECTRIC_BED, SMART_PILLOW and T11 each get a three-slide carousel that advances every 5000
     * ms. Every other type hides the banner and shows fl_gree_config_image instead. The list is
     * cleared first because startConfigWifi can run again.
     */
    private fun initBanner() {
        when (Cons.deviceType) {
            DeviceType.ELECTRIC_BED -> {
                bannerList.clear()
                banner.visibility = View.VISIBLE
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.search_pic1, "", "背部上升到20度，能让70%的打鼾人群的鼾声得到缓解或停止打鼾"
                    )
                )
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.search_pic2, "", "背部上升到20度，能让70%的打鼾人群的鼾声得到缓解或停止打鼾"
                    )
                )
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.search_pic3, "", "零重力模式能打开呼吸道，促进腿部血液的回流以及放松"
                    )
                )


                // bannerAdapter is lateinit and assigned only in these three branches, so other
                // types never initialise it.
                bannerAdapter = ImageBannerAdapter(bannerList)
                banner.setAdapter(bannerAdapter)
                banner.setLoopTime(5000)
                banner.setIndicator(RectangleIndicator(this@ConnectDeviceActivity))
            }

            DeviceType.SMART_PILLOW -> {
                bannerList.clear()
                banner.visibility = View.VISIBLE
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.smart_pillow_config_wifi_step1, "智能护颈", "枕高随身调节，动态护颈"
                    )
                )
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.smart_pillow_config_wifi_step2, "缓解疲劳", "牵引、热敷，缓解颈部疲劳"
                    )
                )
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.smart_pillow_config_wifi_step3, "舒缓入眠", "按摩放松，辅助入眠"
                    )
                )


                bannerAdapter = ImageBannerAdapter(bannerList)
                banner.setAdapter(bannerAdapter)
                banner.setLoopTime(5000)
                banner.setIndicator(RectangleIndicator(this@ConnectDeviceActivity))
            }
            DeviceType.T11 -> {
                bannerList.clear()
                banner.visibility = View.VISIBLE
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.ele_pingtang, getString(R.string.e6_step1_title), ""
                    )
                )
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.ele_roubo, getString(R.string.e6_step2_title), ""
                    )
                )
                bannerList.add(
                    BannerItemBean(
                        R.mipmap.ele_phone_a, getString(R.string.e6_step4_title), ""
                    )
                )

                bannerAdapter = ImageBannerAdapter(bannerList)
                banner.setAdapter(bannerAdapter)
                banner.setLoopTime(5000)
                banner.setIndicator(RectangleIndicator(this@ConnectDeviceActivity))
            }

            else -> {
                // This branch covers GREE, SMART_BEDSIDE, T10_PRO, VENTILATION_MATTRESS and the
                // remaining types.
                fl_gree_config_image.visibility = View.VISIBLE
                banner.visibility = View.GONE
            }
        }
    }

    /**
     * Every extra read with !! must be present or this throws NullPointerException; MACHINE_ID, TAG,
     * GREE_TOKEN and GREE_ACCESS_TOKEN may be absent.
     */
    private fun initParameters() {
        homeWifiSsid = intent.getStringExtra("HOME_WIFI_SSID")!!
        isChangeWifi = intent.getBooleanExtra("IS_CHANGE_WIFI", false)
        tag = intent.getStringExtra("TAG")
        // An absent MACHINE_ID falls back to "-1" instead of null.
        deviceId = intent.getStringExtra("MACHINE_ID") ?: "-1"
        homeWifiPsw = intent.getStringExtra("HOME_WIFI_PSW")!!
        deviceWifiSsid = intent.getStringExtra("DEVICE_WIFI_SSID")!!
        deviceWifiPsw = intent.getStringExtra("DEVICE_WIFI_PSW")!!
        title = intent.getStringExtra("TITLE")!!
        greeToken = intent.getStringExtra("GREE_TOKEN")
        greeAccessToken = intent.getStringExtra("GREE_ACCESS_TOKEN")

        titleView.setTitle(title)
        userToken = SharePreferenceUtils.getInstance(this).getContent("TOKEN")
        // The progress spinner starts here, once per activity, unlike the step spinners, which
        // initUI recreates.
        animProgress = rotate(iv_progress)

    }

    override fun setListener() {
        // The left title button goes through onBackPressed, so the isConfiging guard applies to it
        // as well.
        titleView.setOnClickLeft { onBackPressed() }
    }

    /**
     * This is the only place isConfiging turns true. From here until onConfigFail, back presses
     * are blocked.
     */
    private fun stepOK1() {
        isConfiging = true
        animStep1?.cancel()
        tv_step1.setTextColor(Color.WHITE)
        iv_step1.setImageResource(R.mipmap.ele_sousuo)
    }

    private fun stepOk2() {
        animStep2?.cancel()
        tv_step2.setTextColor(Color.WHITE)
        iv_step2.setImageResource(R.mipmap.ele_sousuo)
    }

    private fun stepOk3() {
        animStep3?.cancel()
        tv_step3.setTextColor(Color.WHITE)
        iv_step3.setImageResource(R.mipmap.ele_sousuo)
    }


    /**
     * Sends the bean to ConfigWifiApi.addDevice on the io scheduler and handles the result on the
     * main thread. An ok result posts a sticky RefreshBindDeviceEvent, opens the device-type
     * screen and finishes. A non-ok ELECTRIC_BED result with code DEVICE_CERT_NEED_CAPTCHA opens
     * CheckDeviceActivity, and its result comes back through checkDevice, which calls this method
     * again. Any other non-ok result shows a warning and finishes when the warning is dismissed.
     */
    private fun addDevice(addDeviceBean: RequestAddDeviceBean) {
        isBindDevice = true
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java).addDevice(
                RetrofitHelper.Params2RequestBody().buildObject(addDeviceBean)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe({ bean ->
                if (bean.isOk) {
                    isBindDevice = false
                    // Types with no branch here (for example T10_PRO) get no navigation and no
                    // finish after a successful add.
                    when (Cons.deviceType) {
                        DeviceType.T11 -> {
                            // postSticky keeps the event, so subscribers that register later still
                            // receive it.
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            ARouter.getInstance().build("/t11Device/T11MainActivity")
                                .withString("MACHINE_CODE", addDeviceBean.code)
                                .withString("DEVICE_NAME", getString(R.string.t11_smart_mattress))
                                .navigation()
                            finish()
                        }

                        DeviceType.ELECTRIC_BED -> {
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                            ARouter.getInstance()
                                .build("/electricbed/ElectricBedMainActivity")
                                .withString("MACHINE_CODE", addDeviceBean.code)
                                .navigation()
                            finish()
                        }

                        DeviceType.SMART_PILLOW -> {
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                            // SMART_PILLOW and VENTILATION_MATTRESS hand off through
                            // GoToFlutterPageEvent. They use codeX and id from the server response
                            // rather than addDeviceBean.code.
                            postEvent(
                                GoToFlutterPageEvent(
                                    bean.obj.codeX,
                                    "SmartPillow",
                                    bean.obj.id.toString()
                                )
                            )
                            showToast(this, "绑定成功！")
                            finish()
                        }

                        DeviceType.SMART_BEDSIDE -> {
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            ARouter.getInstance().build("/smart_bedside/BedSideActivity")
                                .withString("MACHINE_CODE", addDeviceBean.code)
                                .navigation()
                            finish()
                        }

                        DeviceType.VENTILATION_MATTRESS -> {
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                            postEvent(
                                GoToFlutterPageEvent(
                                    bean.obj.codeX,
                                    "AirProHomePage",
                                    bean.obj.id.toString()
                                )
                            )
                            showToast(this, "绑定成功！")
                            finish()
                        }

                        DeviceType.GREE -> {
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            // DeviceControlActivity gets the device code, the stored user token
                            // and the ac_sleep_air string as its title.
                            DeviceControlActivity.actionStart(
                                addDeviceBean.code, userToken, getString(R.string.ac_sleep_air)
                            )
                            finish()
                        }

                        else -> {
                        }
                    }
                } else {
                    // The device needs a captcha check before it can be bound
                    if (Cons.deviceType == DeviceType.ELECTRIC_BED && bean.code == "DEVICE_CERT_NEED_CAPTCHA") {
                        // The whole request bean goes to the captcha screen as a JSON string under
                        // "CODE". checkDevice later adds ticket and randStr to the stored copy.
                        val jsonString = JSON.toJSONString(addDeviceBean)
                        ARouter.getInstance()
                            .build("/moduleDevice/CheckDeviceActivity")
                            .withString(
                                "URL",
                                "https://oss.vendor.example/html/tencent-cloud-captcha/device-cert/tencent-cloud-captcha.html"
                            )
                            .withSerializable("CODE", jsonString)
                            .navigation()
                    } else {
                        // Finishing on dismiss closes this screen once the user has read the
                        // server message.
                        TipDialog.show(this, bean.message, TipDialog.TYPE.WARNING)
                            .setOnDismissListener { finish() }
                    }
                }
            }, {
                // On a network or parse error, the guard is released and configFail runs. Debug
                // builds show the throwable's message, and release builds show the net_error
                // string.
                isBindDevice = false
                if (Common.isAppDebug) {
                    configFail("绑定失败", it.message ?: "")
                } else {
                    configFail("绑定失败", getString(R.string.net_error))
                }
            })
    }

    /**
     * Animates 0 to 360 degrees over 2000 ms with a linear interpolator and infinite repeats,
     * which is one full turn every two seconds. It starts immediately. Because the repeat never
     * ends, callers must cancel the returned animator. Cancelling snaps the view back to 0
     * degrees.
     */
    private fun rotate(view: View): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            addUpdateListener {
                // animatedValue is a Float because the animator was built with ofFloat.
                view.rotation = (it.animatedValue) as Float
            }
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {
                    view.rotation = 0f
                }

                override fun onAnimationStart(animator: Animator) {

                }
            })
            start()
        }
        return valueAnimator
    }

    /**
     * The first call picks a helper class by device type, builds it with the activity's callback
     * and calls init. The helper's initSuccess then starts configWifi. Types built from tag create
     * nothing when tag is null, so provisioning never starts for them. Types outside the when,
     * such as T11's siblings not listed here, also create nothing.
     */
    private fun initConfigHelper() {
        if (null == configHelper) {
            when (Cons.deviceType) {
                DeviceType.SMART_PILLOW -> {
                    tag?.run {
                        // onConfigWifiCallback is non-null until onDestroy, so !! holds whenever
                        // this runs from create or a retry.
                        configHelper = BlueSmartPillowConfigHelper(application, onConfigWifiCallback!!)
                        configHelper?.init(homeWifiSsid, homeWifiPsw, tag!!)
                    }
                }

                DeviceType.T11 -> {
                    // T11 needs only the home credentials, with no tag.
                    configHelper = T11NewConfigHelper(application, onConfigWifiCallback!!)
                    configHelper?.init(homeWifiSsid, homeWifiPsw)
                }

                DeviceType.ELECTRIC_BED -> {
                    tag?.run {
                        configHelper = BlueElectricBedConfigHelper(application, onConfigWifiCallback!!)
                        configHelper?.init(homeWifiSsid, homeWifiPsw, tag!!)
                    }
                }

                DeviceType.GREE -> {
                    configHelper = GreeConfigHelper(application, onConfigWifiCallback!!)
                    // GREE passes the device SSID first, then the home SSID and password, then
                    // both tokens. Either token missing throws at !!.
                    configHelper?.init(
                        deviceWifiSsid,
                        homeWifiSsid,
                        homeWifiPsw,
                        greeToken!!,
                        greeAccessToken!!
                    )
                }

                DeviceType.SMART_BEDSIDE -> {
                    configHelper = SmartBedsideConfigHelper(application, onConfigWifiCallback!!)
                    // SMART_BEDSIDE is the only branch that passes both the home credentials and
                    // the device credentials.
                    configHelper?.init(homeWifiSsid, homeWifiPsw, deviceWifiSsid, deviceWifiPsw)
                }

                DeviceType.VENTILATION_MATTRESS -> {
                    tag?.run {
                        // VENTILATION_MATTRESS reuses the smart-pillow helper. T10_PRO,
                        // AIR_CONDITION_REMOTE and SLEEP_MONITOR_MATTRESS below reuse the
                        // electric-bed helper, all initialised the same way with tag.
                        configHelper = BlueSmartPillowConfigHelper(application, onConfigWifiCallback!!)
                        configHelper?.init(homeWifiSsid, homeWifiPsw, tag!!)
                    }
                }

                DeviceType.T10_PRO -> {
                    tag?.run {
                        configHelper = BlueElectricBedConfigHelper(application, onConfigWifiCallback!!)
                        configHelper?.init(homeWifiSsid, homeWifiPsw, tag!!)
                    }
                }

                DeviceType.AIR_CONDITION_REMOTE -> {
                    tag?.run {
                        configHelper = BlueElectricBedConfigHelper(application, onConfigWifiCallback!!)
                        configHelper?.init(homeWifiSsid, homeWifiPsw, tag!!)
                    }
                }

                DeviceType.SLEEP_MONITOR_MATTRESS -> {
                    tag?.run {
                        configHelper = BlueElectricBedConfigHelper(application, onConfigWifiCallback!!)
                        configHelper?.init(homeWifiSsid, homeWifiPsw, tag!!)
                    }
                }

                else -> {
                }
            }
        } else {
            // A helper that already exists has been initialised, so a retry only starts configWifi
            // again.
            configHelper?.configWifi()
        }
    }

    /**
     * Wrapped in runOnUiThread because onConfigFail and the step 3 path call it from helper
     * callbacks. Six types open ConfigWifiFailActivity with msg and finish, and ELECTRIC_BED,
     * AIR_CONDITION_REMOTE and SLEEP_MONITOR_MATTRESS also upload the error with tag (or "" when
     * null). Every other type gets a non-cancelable dialog with cancel and retry buttons, and
     * title is used only there.
     */
    private fun configFail(title: String, msg: String) {
        runOnUiThread {
            when (Cons.deviceType) {
                DeviceType.ELECTRIC_BED -> {
                    ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                        tag ?: "",
                        "示例电动床",
                        "配网失败",
                        msg,
                        ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.INFO
                    )
                    ConfigWifiFailActivity.actionStart(msg, this@ConnectDeviceActivity)
                    finish()
                }

                DeviceType.SMART_PILLOW -> {
                    ConfigWifiFailActivity.actionStart(msg, this@ConnectDeviceActivity)
                    finish()
                }

                DeviceType.SMART_BEDSIDE -> {
                    ConfigWifiFailActivity.actionStart(msg, this@ConnectDeviceActivity)
                    finish()
                }

                DeviceType.VENTILATION_MATTRESS -> {
                    ConfigWifiFailActivity.actionStart(msg, this@ConnectDeviceActivity)
                    finish()
                }

                DeviceType.AIR_CONDITION_REMOTE -> {
                    ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                        tag ?: "",
                        "空调伴侣",
                        "配网失败",
                        msg,
                        ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.INFO
                    )
                    ConfigWifiFailActivity.actionStart(msg, this@ConnectDeviceActivity)
                    finish()
                }

                DeviceType.SLEEP_MONITOR_MATTRESS -> {
                    ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                        tag ?: "",
                        "示例睡眠管理床垫",
                        "配网失败",
                        msg,
                        ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.INFO
                    )
                    ConfigWifiFailActivity.actionStart(msg, this@ConnectDeviceActivity)
                    finish()
                }

                else -> {
                    // The previous dialog is closed first, so a second failure replaces the first
                    // dialog instead of stacking on it.
                    hintDialog?.dismiss()
                    // No dialog is built once the activity is finishing. In that case hintDialog
                    // still points at the dismissed one when setCancelable runs.
                    if (!isFinishing) {
                        hintDialog = HintDialog.Builder(this)
                            .setTitle(title.ifEmpty { getString(R.string.hint) })
                            .setMessage(msg)
                            .setNeutralButton(getString(R.string.cancel),
                                object : HintDialog.Builder.OnButtonClickListener {
                                    override fun onClick(v: View, etView: EditText?) {
                                        // Cancel reopens ConfigWifiActivity with this screen's
                                        // title and device type, then closes this screen.
                                        ConfigWifiActivity.actionStart(this@ConnectDeviceActivity.title, Cons.deviceType)
                                        finish()
                                    }
                                })
                            .setPositiveButton(
                                getString(R.string.retry),
                                object : HintDialog.Builder.OnButtonClickListener {
                                    override fun onClick(v: View, etView: EditText?) {
                                        // Retry reruns startConfigWifi. onConfigFail has already
                                        // cleared isConfiging, and step 1 sets it again.
                                        startConfigWifi()
                                    }
                                }).show()
                    }
                    hintDialog?.setCancelable(false)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 11 with RESULT_OK restarts provisioning. Other results are ignored.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            startConfigWifi()
        }
    }

    override fun onBackPressed() {
        // While configuring, back shows a "configuring" hint with a confirm button instead of
        // leaving.
        if (isConfiging) {
            HintDialog.Builder(this)
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.configing))
                .setPositiveButton(getString(R.string.confirm))
                .show()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Cancels all four spinners and unregisters from EventBus. Nulling onConfigWifiCallback and
     * configHelper drops only this activity's references; a helper that already holds the callback
     * keeps its own.
     */
    override fun onDestroy() {
        super.onDestroy()
        animStep1?.cancel()
        animStep2?.cancel()
        animStep3?.cancel()
        animProgress?.cancel()
        onConfigWifiCallback = null
        isBindDevice = false
        configHelper = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * The step animators are created in initUI and cancelled in initUI, in the stepOk methods and
     * in onDestroy.
     */
    private var animStep1: ValueAnimator? = null
    private var animStep2: ValueAnimator? = null
    private var animStep3: ValueAnimator? = null
    /**
     * A single callback object is passed into whichever helper initConfigHelper builds. Its UI
     * updates are posted through runOnUiThread, so they run on the main thread whichever thread
     * the helper calls from.
     */
    private var onConfigWifiCallback: ConfigHelper.OnConfigWifiCallback? =
        object : ConfigHelper.OnConfigWifiCallback {

            override fun initSuccess() {
                // configWifi starts only after init reports success, so the helper is never asked
                // to provision before it is ready.
                configHelper?.configWifi()
            }

            override fun onConfigStep1() {
                loge("onConfigStep1")
                runOnUiThread {
                    stepOK1()
                }
            }

            override fun onConfigStep2() {
                loge("onConfigStep2")
                runOnUiThread {
                    stepOk2()
                }
            }

            // obj is cast with as RequestAddDeviceBean?, so a value of another type throws
            // ClassCastException. In change-Wi-Fi mode, a non-null obj becomes an update request.
            // Otherwise, a null obj fails with a missing-MAC message. Four types are bound through
            // bindDevice, and the rest are added through addDevice under the isBindDevice guard.
            override fun onConfigStep3Success(obj: Any?) {
                loge("onConfigStep3Success $obj")
                if (isChangeWifi) {
                    // Already bound device: only update its Wi-Fi settings
                    runOnUiThread {
                        stepOk3()

                        val requestAddDeviceBean = obj as RequestAddDeviceBean?
                        if (requestAddDeviceBean != null) {
                            val changeWifiBean = obj as RequestAddDeviceBean?
                            if (changeWifiBean != null) {
                                val request = RequestAddDeviceBean()
                                request.config = changeWifiBean.config
                                // wifiName is overwritten with the value stored in shared
                                // preferences under "WIFI_SSID", not with homeWifiSsid.
                                request.config.wifiName = "WIFI_SSID".getStringBySp()
                                request.code = changeWifiBean.code
                                // With the default deviceId, the update is sent with id -1.
                                request.id = deviceId.toInt()
                                request.machineInfoNo = changeWifiBean.machineInfoNo
                                updateDevice(request)
                            }
                        }
                    }
                } else {
                    if (null != obj) {
                        runOnUiThread {
                            stepOk3()
                            val requestAddDeviceBean = obj as RequestAddDeviceBean?
                            if (requestAddDeviceBean != null) {
                                when (Cons.deviceType) {
                                    // These four types go to bindDevice, which has no isBindDevice
                                    // guard, so a repeated step 3 success sends another bind
                                    // request.
                                    DeviceType.T10_PRO,
                                    DeviceType.AIR_CONDITION_REMOTE,DeviceType.SLEEP_MONITOR_MATTRESS,DeviceType.VENTILATION_MATTRESS -> {
                                        bindDevice(requestAddDeviceBean.code, requestAddDeviceBean)
                                    }

                                    else -> {
                                        // return@runOnUiThread leaves only this lambda, so a step
                                        // 3 success that arrives while an add is in flight is
                                        // dropped.
                                        if (isBindDevice) return@runOnUiThread
                                        // Stored so that checkDevice can attach the captcha ticket
                                        // and resend the same request.
                                        this@ConnectDeviceActivity.requestAddDeviceBean =
                                            requestAddDeviceBean
                                        addDevice(requestAddDeviceBean)
                                    }
                                }
                            }
                        }
                    } else {
                        configFail(getString(R.string.hint), "缺少设备mac及型号")
                    }
                }
            }

            // isConfiging is cleared first, so back works again while the failure screen or dialog
            // is up.
            override fun onConfigFail(title: String, msg: String) {
                isConfiging = false
                loge("onConfigFail->$msg")
                configFail(title, msg)
            }
        }

    private lateinit var bannerAdapter: ImageBannerAdapter

    /**
     * Reused across retries; initBanner clears it before refilling.
     */
    private var bannerList = ArrayList<BannerItemBean>()
    /**
     * deviceMac is used only as the MACHINE_CODE extra, and bean is the body that is sent. On ok,
     * it posts a non-sticky RefreshBindDeviceEvent, closes three flow screens, opens
     * T10ProConfirmActivity and finishes. On a non-ok result it sets isBindDeviceErr before
     * finish, so the finish override leaves ConfigWifiActivity open. A network error goes to
     * configFail with net_error.
     */
    private fun bindDevice(deviceMac: String, bean: RequestAddDeviceBean? = null) {
        val body =
            RetrofitHelper.Params2RequestBody().buildObject(bean)
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java)
            .bindDevice(body)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    postEvent(RefreshBindDeviceEvent(true))
                    ActivityAndFragmentStack.finishActivityByName("SleepMonitorMattressActivity")
                    ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                    ActivityAndFragmentStack.finishActivityByName("NewAddDeviceActivity")
                    ARouter.getInstance()
                        .build("/configWifi/T10ProConfirmActivity")
                        .withString("MACHINE_CODE", deviceMac).navigation()
                    finish()
                } else {
                    isBindDeviceErr = true
                    showToast(this, it.message)
                    // ScanBleDeviceActivity is closed explicitly here because isBindDeviceErr
                    // stops finish from closing it.
                    ActivityAndFragmentStack.finishActivityByName("ScanBleDeviceActivity")

                    ActivityAndFragmentStack.finishActivityByName("SleepMonitorMattressActivity")

                    ActivityAndFragmentStack.finishActivityByName("SleepMonitorDeviceReadyWorkActivity")
                    ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                    finish()
                }
            }, {
                configFail("绑定失败", getString(R.string.net_error))
            })
    }

    /**
     * Sends the request to updateDevice with request.id as the separate id argument. Only onResult
     * is overridden here. On ok it asks the Flutter side to refresh device info, closes two flow
     * screens and finishes. On a non-ok result it shows bean.code in an error tip and also passes
     * it to configFail as the message.
     */
    private fun updateDevice(request: RequestAddDeviceBean) {
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java)
            .updateDevice(
                request.id, RetrofitHelper.Params2RequestBody().buildObject(request)
            ).compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(bean: BaseBean) {
                    if (bean.isOk) {
                        postEvent(RefreshFlutterEvent("refreshDeviceInfo"))
                        ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                        ActivityAndFragmentStack.finishActivityByName("NewAddDeviceActivity")
                        finish()
                    } else {
                        TipDialog.show(getActivity(), bean.code, TipDialog.TYPE.ERROR)
                        configFail(getString(R.string.hint), bean.code)
                    }
                }
            })
    }

    // Captcha passed: retry adding the device with the returned ticket
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkDevice(result: CheckDeviceResult) {
        // result.result is JSON holding at least ticket and randStr. Only those two fields are
        // copied onto the stored request before addDevice runs again.
        val bean = JSON.parseObject(result.result, ReqAddDeviceBean::class.java)

        requestAddDeviceBean!!.ticket = bean.ticket
        requestAddDeviceBean!!.randStr = bean.randStr
        addDevice(requestAddDeviceBean!!)
    }

    /**
     * Every path that calls finish also closes ScanBleDeviceActivity and ConfigWifiActivity by
     * name, except after a failed bindDevice. super.finish runs first, and the stack helper then
     * removes the other two screens.
     */
    override fun finish() {
        super.finish()
        if (!isBindDeviceErr) {
            ActivityAndFragmentStack.finishActivityByName("ScanBleDeviceActivity")
            ActivityAndFragmentStack.finishActivityByName("ConfigWifiActivity")

        }
    }
}
