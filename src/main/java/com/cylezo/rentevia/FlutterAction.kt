/*
 * Connects the Flutter side of the app to native Android screens, SDKs and session state.
 * flutterToNative receives a FlutterBoost route and switches on its page name. Each branch does
 * one of three things: starts a native screen (by ARouter path, explicit intent or a screen's
 * actionStart), posts an event such as GoToFlutterPageEvent, or updates shared state such as
 * shared-preference keys, HTTP auth headers, the server type or the MQTT connection. Device
 * requests fan out through openAddDevicePage, which picks a pairing screen from a machine number,
 * and openDeviceHomePage, which picks a control screen; the mj branch first looks up the family
 * gateway over the network. Within this object, initSdk is called only from the privacy event, and
 * loginEvent rewrites the Authorization header and reconnects MQTT on every login or logout.
 */
package com.cylezo.rentevia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.config_wifi.activity.manjia.ManJiaChildDeviceActivity
import com.rentevia.device_claim.activity.DeviceUserInfoActivity
import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.manjia.activity.ManJiaCustomControlMainActivity
import com.rentevia.manjia.activity.ManJiaInfraredMainActivity
import com.rentevia.manjia.activity.ManJiaMainActivity
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerControlActivity
import com.rentevia.manjia.activity.smartCurtain.SmartCurtainActivity
import com.rentevia.music.music.MusicManager
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.judian.support.jdplay.sdk.JdPlayManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.rensadex.rt8720.RT8720PApp
import com.tencent.bugly.Bugly
import com.cylezo.common.App.MyApplication
import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.WebViewUtils
import com.cylezo.configdevice.activity.ConfigWifiActivity
import com.cylezo.configdevice.activity.DeviceControlActivity
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia.activity.NewBottomNavigationActivity
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.device.bean.FamilyGatewayBean
import com.cylezo.device.activity.NewAddDeviceActivity
import com.cylezo.device.net.DeviceApi
import com.cylezo.device.t10EMattress.activity.T10EManagerActivity
import com.cylezo.report.activity.ReportListActivity
import com.cylezo.snore_pillow.mvvm.activity.NewConfigDeviceWifiStep1Activity
import com.cylezo.t11.activity.T11MainActivity

/**
 * A Kotlin object, so one instance serves the whole process: theme and flutterActivityContainer
 * are shared by every caller, and the last write wins.
 */
object FlutterAction {
    //打开open的事件
    private const val openMallEvent = "openMallEvent"
    /**
     * Each constant is compared with FlutterBoostRouteOptions.pageName() in flutterToNative. That
     * when has no else branch, so if a value here stops matching what the sender opens, the
     * request is dropped without any error.
     */
    private const val openWebViewEvent = "openWebViewEvent"
    private const val openMassageClockEvent = "openMassageClockEvent"
    private const val openEarlySleepEvent = "openEarlySleepEvent"
    private const val openDeviceHomeEvent = "openDeviceHomeEvent"

    //登录成功，退出登录
    private const val loginSuccessEvent = "loginSuccessEvent"
    private const val logoutEvent = "logoutEvent"

    //切换环境
    private const val switchEnvEvent = "switchEnvEvent"

    //通用的事件
    private const val scanQrCodeEvent = "scanQrCodeEvent"

    //家庭相关的
    private const val refreshFamilyIdEvent = "refreshFamilyIdEvent"

    //添加设备
    private const val addDeviceEvent = "addDeviceEvent"

    /**
     * Handled by finishing NewBottomNavigationActivity only; the environment switch is the one
     * branch here that ends the process with System.exit.
     */
    private const val exit = "exit"

    //用户同意隐私政策
    private const val privacy = "privacy"

    /**
     * Read by the gateway and curtain screens when openDeviceHomePage starts them. Every call to
     * openDeviceHomePage overwrites it, falling back to "white" when the arguments carry no theme,
     * so a value set for one device never carries over to the next.
     */
    var theme: String = "white"

    /**
     * The only reader is the environment-switch branch, which finishes this Activity before
     * exiting; if no Activity was ever set, the safe call skips the finish and the exit still
     * runs.
     */
    private var flutterActivityContainer: Activity? = null

    /**
     * Replaces any earlier value; nothing in this object clears it, so the last Activity passed in
     * stays referenced until another one replaces it.
     */
    fun setFlutterActivityContainer(activity: Activity) {
        flutterActivityContainer = activity
    }

    /**
     * Starts the third-party SDKs that are held back until the user accepts the privacy policy; in
     * flutterToNative it runs when the privacy page name arrives. Every SDK receives
     * Common.context.
     */
    fun initSdk() {
        myLog("已同意隐私政策")

        //初始化音箱的SDK
        MusicManager.init(Common.context)
        // The music SDK and the JdPlay speaker SDK are started one after the other with the same
        // context.
        JdPlayManager.getInstance().initialize(Common.context)
        JdPlayManager.getInstance().setDebugLevel(1)

        // The third argument is the SDK's debug flag, passed as false here.
        Bugly.init(Common.context, "YOUR_BUGLY_APP_ID", false)
        RT8720PApp.getInstance().init(Common.context)

        // A WebView is created once, stored on MyApplication and then configured through
        // WebViewUtils. The settings are applied to the stored instance that
        // MyApplication.getWebView() returns, not to a local copy.
        val utils = WebViewUtils(Common.context)
        MyApplication.setWebView(WebView(Common.context))
        utils.webViewSetting(MyApplication.getWebView())
    }

    /**
     * 响应flutter的请求
     */
    fun flutterToNative(options: FlutterBoostRouteOptions, context: Context) {
        // For loginSuccessEvent the arguments are replaced by an empty string in the log, so the
        // token they carry is not written out; every other event logs its full argument map.
        myLog(
            "flutter event",
            options.pageName(),
            if (options.pageName() == loginSuccessEvent) "" else options.arguments()
        )

        // The whole dispatch runs inside the block given to Common.runOnUiThread, because every
        // branch either starts a screen or shows a toast.
        Common.runOnUiThread {
            // Page names that match no branch fall through without any action or log beyond the
            // line above. When two branches list the same value, only the first one runs.
            when (options.pageName()) {
                openMallEvent -> {
                    // A missing path argument becomes an empty string rather than the text "null".
                    ARouter.getInstance()
                        .build("/moduleMain/MallHomeActivity")
                        .withString("path", options.arguments()["path"]?.toString() ?: "")
                        .navigation()
                }

                openWebViewEvent -> {
                    val title = options.arguments()["title"]?.toString() ?: ""
                    // The null check matters because calling toString on a missing value gives the
                    // four-character text "null", which would pass the isNotEmpty test below and
                    // open a page at that address.
                    val url = if (options.arguments()["url"] != null) {
                        options.arguments()["url"].toString()
                    } else {
                        ""
                    }
                    val pageTheme =
                        if (options.arguments()["theme"] != null) {
                            options.arguments()["theme"].toString()
                        } else {
                            "black"
                        }

                    // An absent or empty url opens nothing and shows no message.
                    if (url.isNotEmpty()) {
                        ARouter.getInstance()
                            .build("/moduleMain/WebViewActivity")
                            .withString("title", title)
                            .withString("url", url)
                            .withString("theme", pageTheme)
                            .navigation(context)
                    }
                }

                "device" -> {
                    // FLAG_ACTIVITY_NEW_TASK is assigned, not added, so it replaces any other
                    // flags. It is needed when context is not an Activity, since Android refuses
                    // to start an activity from a non-Activity context without it.
                    context.startActivity(Intent(context, NewAddDeviceActivity::class.java).apply {
                        putExtra("fromFlutter", true);
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })

                }

                //按摩打卡
                openMassageClockEvent -> {
                    // The punch-card screen is opened with empty signDays and totalScore strings,
                    // so it receives no prefilled values from Flutter.
                    ARouter.getInstance()
                        .build("/massage_punch/MassagePunchActivity")
                        .withString("signDays", "")
                        .withString("totalScore", "")
                        .navigation(context)
                }


                "BackHomepage" -> {
                    // First closes NewAddDeviceActivity by its simple class name, then finishes
                    // whatever activity the stack reports as first; if the stack is empty, only
                    // the first step has an effect.
                    ActivityAndFragmentStack.finishActivityByName("NewAddDeviceActivity")
                    val firstActivity = ActivityAndFragmentStack.getFirstActivity()
                    if (null != firstActivity) {
                        ActivityAndFragmentStack.finishActivity(firstActivity)
                    }
                }

                addDeviceEvent -> {
                    // The raw argument map goes to openAddDevicePage, which reads machineNo and
                    // the other keys itself.
                    openAddDevicePage(
                        options.arguments(),
                        context
                    )
                }


                refreshFamilyIdEvent -> {
                    // toString turns missing keys into "null" rather than failing here. Both
                    // values are written as strings before the numeric conversion below.
                    val familyId = options.arguments()["familyId"].toString()
                    val currentRoleType = options.arguments()["currentRoleType"].toString()
                    putString2Sp("current_user_role_type", currentRoleType)
                    putString2Sp("FAMILY_ID", familyId)
                    // The id is stored a second time as an Int under the same key, because the
                    // device flows read FAMILY_ID with getIntBySp. toInt runs after the two string
                    // writes, so a non-numeric id such as "null" throws NumberFormatException with
                    // the role and string already saved.
                    putIntToSp("FAMILY_ID", familyId.toInt())
                }

                "uabt10" -> {
                    // Unchecked casts: if deviceModel is missing or not a HashMap, or if code, id
                    // or mac arrive with other types, the cast throws inside the UI-thread block
                    // and no screen opens.
                    val map = options.arguments()["deviceModel"] as HashMap<Any, Any>
                    val code = map["code"] as String
                    // id must arrive as a boxed Int; a Long or a String would fail this cast.
                    val id = map["id"] as Int
                    val mac = map["mac"] as String
                    ARouter.getInstance()
                        .build("/moduleDevice/DeviceActivity")
                        .withInt("deviceId", id)
                        .withString("deviceMac", mac)
                        .withString("machineCode", code)
                        .withInt("type", Utils.getDeviceType("uabt10"))
                        .withString("deviceHelpUrl", "")
                        .navigation()
                }

                "uabt10e" -> {
                    // Only code is read from deviceModel; it is the sole value
                    // T10EManagerActivity.actionStart takes.
                    val map = options.arguments()["deviceModel"] as HashMap<Any, Any>
                    val code = map["code"] as String
                    T10EManagerActivity.actionStart(code)
                }

                "UserFeedback" -> {
                    // Opens the feedback screen with no arguments; navigation() without a context
                    // lets ARouter pick the one it was set up with.
                    ARouter.getInstance()
                        .build("/moduleMyCenter/FeedbackActivity")
                        .navigation()
                }

                //打开设备首页
                openDeviceHomeEvent -> {
                    // All validation of the argument map, including the non-null assertions,
                    // happens inside openDeviceHomePage.
                    openDeviceHomePage(options.arguments(), context)
                }

                "T10ProWifiSettingPage" -> {
                    // machineCode and deviceId must both arrive as Strings; a numeric deviceId
                    // from Flutter would throw ClassCastException here. The wifi screen opens with
                    // the T10_PRO type and a fixed product title.
                    val machineCode = options.arguments()["machineCode"] as String
                    val deviceId = options.arguments()["deviceId"] as String
                    ScanWifiListActivity.actionStart(
                        "慕思T10Pro智能床垫",
                        DeviceType.T10_PRO,
                        true,
                        machineCode = machineCode,
                        deviceId = deviceId
                    )
                }

                privacy -> {
                    // The only caller of initSdk in this object, so the SDKs start only once this
                    // page name is received.
                    FlutterAction.initSdk()
                }

                openEarlySleepEvent -> { //早睡电台
                    // The URL is built from the web host and the TOKEN preference written by
                    // loginEvent. If no login has happened, the page gets whatever getStringBySp
                    // returns for an unset key. No theme is passed, unlike openWebViewEvent.
                    ARouter.getInstance()
                        .build("/moduleMain/WebViewActivity")
                        .withString(
                            "url",
                            "${NetUrl.getWebHostUrl()}/#/pccd?token=${getStringBySp("TOKEN")}"
                        )
                        .withString("title", "")
                        .navigation(context)
                }

                "sleepMonitorMattress" -> {
                    val machineCode = options.arguments()["machineCode"] as String
                    val deviceId = options.arguments()["deviceId"] as String
                    ScanWifiListActivity.actionStart(
                        "慕思睡眠管理床垫",
                        DeviceType.SLEEP_MONITOR_MATTRESS,
                        true,
                        machineCode = machineCode,
                        deviceId = deviceId
                    )
                }

                loginSuccessEvent -> {
                    // A missing token becomes the text "null" through toString and is stored and
                    // sent as a real token.
                    val token = options.arguments()["token"].toString()
                    loginEvent(token)
                }

                exit -> {
                    // Finishes the main bottom-navigation activity by class; the process and the
                    // other activities are left running.
                    ActivityAndFragmentStack.finishActivity(NewBottomNavigationActivity::class.java)
                }

                "Redistribution" -> {
                    // Only the machineInfoNo values below set deviceType (the T10 Pro under either
                    // spelling). Any other value leaves it null, and the !! at the actionStart
                    // call throws.
                    val machineCode = options.arguments()["machineCode"] as String
                    val deviceId = options.arguments()["deviceId"] as String
                    val machineInfoNo = options.arguments()["machineInfoNo"] as String
                    var title = ""
                    var deviceType: DeviceType? = null
                    // Four machineInfoNo values set both title and deviceType: t10pro under either
                    // spelling, sleepMonitorMattress, ventilationMattress and rentevia-acc. Any
                    // other value leaves deviceType null, so the non-null assertion below throws
                    // before any screen opens.
                    when (machineInfoNo) {
                        "t10pro", "t10Pro" -> {
                            title = "慕思T10Pro智能床垫"
                            deviceType = DeviceType.T10_PRO
                        }

                        "sleepMonitorMattress" -> {
                            title = "慕思睡眠管理床垫"
                            deviceType = DeviceType.SLEEP_MONITOR_MATTRESS
                        }

                        "ventilationMattress" -> {
                            title = "慕思新风床垫"
                            deviceType = DeviceType.VENTILATION_MATTRESS
                        }

                        "rentevia-acc" -> {
                            title = "空调伴侣"
                            deviceType = DeviceType.AIR_CONDITION_REMOTE
                        }
                    }
                    // Unlike the plain rentevia-acc branch further down, this call passes
                    // machineCode and deviceId through, so the wifi screen is told which existing
                    // device to reconfigure.
                    ScanWifiListActivity.actionStart(
                        title,
                        deviceType!!,
                        true,
                        machineCode = machineCode,
                        deviceId = deviceId
                    )
                }

                "RefreshHomeDeviceList" -> {
                    // Posts an event with true for subscribers that refresh the bound-device list;
                    // this branch itself starts no screen.
                    postEvent(RefreshBindDeviceEvent(true))
                }

                "DeviceUserViewController" -> {
                    // The full argument map is logged before the casts below, so a payload that
                    // fails a cast still appears in the log.
                    myLog(options.arguments())
                    val machineCode = options.arguments()["machineCode"] as String
                    val devicePartCode = options.arguments()["devicePartCode"] as String
                    val userData = options.arguments()["userData"]
                    val isBindUser = options.arguments()["isBindUser"] as Boolean
                    // A missing isHaveReport defaults to true. The later cast to Boolean throws if
                    // Flutter sends any non-Boolean value.
                    val isHaveReport = options.arguments()["isHaveReport"] ?: true
                    // userData is serialised to JSON and parsed back into DeviceUserListBean to
                    // convert a loose Map into the bean. Keys that match no bean field are
                    // dropped, and an absent userData produces an empty bean.
                    val deviceUseListBean = if (userData != null)
                        JSON.parseObject(
                            JSON.toJSONString(userData as Map<*, *>),
                            DeviceUserInfoBean.DataBean.DeviceUseListBean::class.java
                        ) else
                        DeviceUserInfoBean.DataBean.DeviceUseListBean()
                    DeviceUserInfoActivity.actionStart(
                        isBindUser,
                        deviceUseListBean,
                        machineCode,
                        devicePartCode,
                        isHaveReport as Boolean
                    )
                }

                "rentevia-acc" -> {
                    // Only the title, type and a true flag are passed here; no machineCode or
                    // deviceId reach the screen, unlike the Redistribution branch.
                    ScanWifiListActivity.actionStart(
                        "空调伴侣",
                        DeviceType.AIR_CONDITION_REMOTE,
                        true
                    )
                }

                switchEnvEvent -> {
                    // Without envType the whole branch is skipped, and neither the server type nor
                    // the preference changes.
                    if (null != options.arguments()["envType"]) {
                        // envType may arrive as a number or a string; toString followed by toInt
                        // accepts both, for example 2 or "2" give 2, but any other text throws
                        // NumberFormatException.
                        val env = options.arguments()["envType"].toString().toInt()
                        Log.i("切换环境", env.toString())
                        // The new type is written to both NetManager and NetUrl and then saved as
                        // service_ip, so it survives a restart. The device flows later send that
                        // saved value to Flutter as serviceType.
                        NetManager.SERVICE_TYPE = env
                        NetUrl.SERVICE_TYPE = env
                        putIntToSp("service_ip", env)
                        // A missing exit key turns into the text "null", which toBoolean reads as
                        // false, so the switch is applied without a restart unless exit is true
                        // (case-insensitive).
                        if (options.arguments()["exit"].toString().toBoolean()) {
                            showToast("切换环境成功：service_ip=$env，请重启APP")
                            // Two nested 200 ms timers run in order: the toast is shown, the
                            // stored Flutter Activity finishes after 200 ms, and the process exits
                            // 200 ms after that.
                            timer(200) {
                                flutterActivityContainer?.finish()
                                timer(200) {
                                    System.exit(0)
                                }
                            }
                        }
                    }
                }

                logoutEvent -> {
                    // Logout reuses loginEvent with an empty token. It stores empty tokens, sets
                    // the header to "Bearer " with nothing after it, and still tears down and
                    // re-requests the MQTT connection.
                    loginEvent("")
                }

                "SleepReportVC" -> {
                    // Both values must be Strings; a missing key fails the cast with a
                    // TypeCastException rather than passing null on.
                    val machineCode = options.arguments()["machineCode"] as String
                    val machineEntityPartCode = options.arguments()["machineEntityPartCode"] as String
                    ReportListActivity.actionStart(machineCode, machineEntityPartCode)
                }

                scanQrCodeEvent -> {
                    // Opens the capture screen; any scan result is handled by that screen, not by
                    // this object.
                    ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity")
                        .navigation(context)
                }
            }
        }

    }

    /**
     * Applies a new session token everywhere this object knows about: two preference keys, three
     * HTTP client header sets and the MQTT connection. Every later request from those clients
     * carries "Bearer <token>".
     */
    private fun loginEvent(token: String) {
        // Written under both "token" and "TOKEN"; the code here reads only "TOKEN", for example
        // when building Flutter arguments or the early-sleep URL.
        putString2Sp("token", token)
        putString2Sp("TOKEN", token)
        ServiceCreator.addHead("Authorization", "Bearer $token")
        val headers = HttpHeaders()
        headers.put("Authorization", "Bearer $token") //设置公共的header,所有的请求都会携带
        // addCommonHeaders adds the header to OkGo's shared set, so every later OkGo request sends
        // it.
        OkGo.getInstance().addCommonHeaders(headers)
        RetrofitHelper.getInstance().addHead("Authorization", "Bearer $token")

        //初始化mqtt连接信息
        initMqtt(Common.context)
    }


    /**
     * The page name also serves as the FlutterBoost unique id, so two opens of the same page use
     * the same id. The default argument map is empty.
     */
    fun openFlutterActivity(pageName: String, arguments: Map<String, Any?> = HashMap<String, Any>()) {
        val option = FlutterBoostRouteOptions.Builder()
            .pageName(pageName)
            .arguments(arguments)
            .uniqueId(pageName)
            .build()
        FlutterBoost.instance().open(option)
    }

    /**
     * 初始化MQTT连接信息
     */
    private fun initMqtt(context: Context) {
        // Disconnects and clears cached connection info first, so a new login never reuses the
        // previous account's MQTT credentials.
        MqttManager.disconnect()
        NetManager.cleanMqttInfo()
        NetManager.getMqttInfo("elf_android", "ssl", object : NetManager.OnMqttInfoListener {
            override fun onSuccess(mqttInfo: MqttInfoBean.ObjBean.MqttInfo) {
                myLog("mqtt连接信息 $mqttInfo")
                // Connects only if nothing is connected. The connection is not opened if, for
                // example, another connect succeeds while this request is still pending. The
                // broker address is host and port joined by a colon, for example appHost "h" with
                // port 8883 gives "h:8883", and cn fills both the second and third arguments.
                if (!MqttManager.isConnected()) {
                    MqttManager.init(
                        mqttInfo.appHost + ":" + mqttInfo.port,
                        mqttInfo.cn,
                        mqttInfo.cn,
                        mqttInfo.psw
                    )
                    MqttManager.connect(context)
                }
            }

            override fun onError(e: Throwable?) {
                // A failed lookup is only printed; there is no retry, so MQTT stays disconnected
                // until the next login or logout.
                e?.printStackTrace()
            }
        })
    }

    /**
     * 添加设备
     */
    fun openAddDevicePage(arguments: Map<String, Any?>, context: Context) {
        // Missing keys turn into the text "null" rather than failing, so later string matching
        // sees "null", which matches no exact case and no substring test and ends in the BLE scan
        // fallback.
        val machineNo = arguments["machineNo"].toString()
        val deviceName = arguments["deviceName"].toString()
        val uuid = arguments["uuid"].toString()
        val mjNo = arguments["mjNo"].toString()
        val photo = arguments["photo"].toString()
        // brandFlag is true only for the text "true" in any case; a missing key gives "null",
        // which reads as false.
        val brandFlag = arguments["brandFlag"].toString().toBoolean()

        // Exact machine numbers are matched first, and only unmatched ones reach the substring
        // chain in else. In that chain order decides the result: the first substring test that
        // passes wins.
        when (machineNo) {

            "fastSleep" -> {
                ARouter.getInstance().build("/SuMian/ScanSuMianDeviceActivity")
                    .navigation(context)
            }

            "airBedT10" -> {
                ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                    .withString("uuid", "")
                    .withString("deviceName", deviceName)
                    .withString("machineInfoNo", machineNo)
                    .navigation(context)
            }

            "gree-air-conditioner" -> { //格力空调
                // The Gree air conditioner and T11 entries use ConfigWifiActivity with their own
                // DeviceType, not the ScanWifiListActivity flow that the electric bed and pillow
                // use.
                ConfigWifiActivity.actionStart(deviceName, DeviceType.GREE)
            }

            "aiMattressT11" -> { //T11
                ConfigWifiActivity.actionStart(deviceName, DeviceType.T11)
            }


            "antiSnorePillow" -> { //抗鼾枕
                NewConfigDeviceWifiStep1Activity.actionStart(deviceName)
            }

            "smartBedScreen" -> { //智能床头屏
                ConfigWifiActivity.actionStart(deviceName, DeviceType.SMART_BEDSIDE)
            }


            "electricBed" -> { //电动床
                ScanWifiListActivity.actionStart(deviceName, DeviceType.ELECTRIC_BED)
            }

            "t10Pro" -> { //慕思T10PRO
                // T10 Pro goes to a protocol screen first, carrying its DeviceType as a
                // Serializable extra.
                ARouter.getInstance().build("/moduleDevice/T10ProProtocolActivity")
                    .withSerializable("deviceType", DeviceType.T10_PRO)
                    .navigation(context)
            }

            "rentevia-acc" -> { //空调伴侣
                ScanWifiListActivity.actionStart(deviceName, DeviceType.AIR_CONDITION_REMOTE)
            }

            "sleepMonitorMattress" -> {        //睡眠监测床垫
                ARouter.getInstance()
                    .build("/moduleDevice/SleepMonitorMattressActivity")
                    .navigation(context)
            }

            "t11" -> { //彩屏T11床垫
                // Unlike the substring branches below, exact "t11" sends only machineInfoNo and
                // title to BindingPromptPage, with no token, serviceType or familyId.
                val map = hashMapOf<String, Any>(
                    "machineInfoNo" to machineNo,
                    "title" to deviceName
                )
                postEvent(
                    GoToFlutterPageEvent("", "BindingPromptPage", map)
                )
            }

            "ventilationMattress" -> {        //新风床垫
                ScanWifiListActivity.actionStart(deviceName, DeviceType.VENTILATION_MATTRESS)
            }

            "smartHeightPillow" -> { //智能高度枕
                ScanWifiListActivity.actionStart(deviceName, DeviceType.SMART_PILLOW)
            }


            else -> {
                // Tested first, so any machine number containing "mj", whatever else it contains,
                // goes through the gateway lookup. machineNo is passed as both renteviaNo and
                // machineInfoNo, and photo becomes the image.
                if (machineNo.contains("mj")) {  //慕居
                    getFamilyGateway(
                        mjNo,
                        machineNo,
                        photo,
                        brandFlag,
                        deviceName,
                        machineNo
                    )
                } else if (machineNo.contains("airBedT10E")) {  //慕思T10E
                    // Like the exact airBedT10 case, this sends the BLE scan an empty uuid, not
                    // the one from the arguments.
                    ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                        .withString(
                            "uuid",
                            ""
                        )
                        .withString("deviceName", deviceName)
                        .withString(
                            "machineInfoNo",
                            machineNo
                        )
                        .navigation(context)
                } else if (machineNo.contains("uabt10") || machineNo == "angleDet") {  //慕思T10
                    // Catches every number containing "uabt10" plus exact "angleDet". For example
                    // "uabt10v2e" lands here and opens BindingPromptPage with token, serviceType
                    // and familyId added as strings.
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else if (machineNo.contains("angleDet")) {
                    // Reached only for numbers that contain "angleDet" without being exactly that
                    // and without containing "mj", "airBedT10E" or "uabt10".
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else if (machineNo.contains("ele")) { //慕立
                    // Any number containing "ele", for example "elesingle", ends here, before the
                    // "e11", "h11" and later tests are reached.
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else if (machineNo.contains("e11")) { //e11床垫
                    // The e11, h11, t11Fit, hot and t11se branches build the same map as the ones
                    // above and differ only in which substring selects them.
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else if (machineNo.contains("h11")) { //H11床垫
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else if (machineNo.contains("t11Fit")) {
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else if (machineNo.contains("hot")) {
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else if (machineNo.contains("t11se")) {
                    val map = hashMapOf<String, Any>(
                        "token" to getStringBySp("TOKEN"),
                        "serviceType" to "${getIntBySp("service_ip")}",
                        "familyId" to "${getIntBySp("FAMILY_ID")}",
                        "machineInfoNo" to machineNo,
                        "title" to deviceName
                    )
                    postEvent(
                        GoToFlutterPageEvent("", "BindingPromptPage", map)
                    )
                } else {
                    // The final fallback is the only BLE scan path that forwards the uuid from the
                    // arguments.
                    ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                        .withString(
                            "uuid",
                            uuid
                        )
                        .withString("deviceName", deviceName)
                        .withString(
                            "machineInfoNo",
                            machineNo
                        )
                        .navigation(context)
                }
            }
        }
    }

    /**
     * 获取家庭中的网关信息
     */
    private fun getFamilyGateway(
        mjNo: String,
        renteviaNo: String,
        img: String,
        brandFlag: Boolean,
        name: String,
        machineInfoNo: String
    ) {
        // The FAMILY_ID saved as an Int by refreshFamilyIdEvent is the only request field. If it
        // was never saved, the value getIntBySp returns for an unset key is sent instead.
        val familyId = getIntBySp("FAMILY_ID")
        val map = hashMapOf<String, Any>(
            "familyId" to familyId
        )
        // The request runs on an IO thread and its result is delivered on the main thread through
        // RxSchedulers.ioToMain, so the toasts and screen starts in addManJiaDevice run on the UI
        // thread.
        RetrofitHelper.getInstance().create(DeviceApi::class.java)
            .getFamilyGateway(RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ bean ->
                val deviceType = bean.data.deviceType ?: ""
                // A null deviceType from the server becomes an empty string, so the wg-gateway
                // check downstream never sees null.
                addManJiaDevice(mjNo, renteviaNo, bean, img, brandFlag, name, machineInfoNo, deviceType)
            }, {
                // A failed lookup is only printed, and the user gets no message or screen.
                it.printStackTrace()
            })
    }

    private fun addManJiaDevice(
        mjNo: String,
        renteviaNo: String,
        familyGatewayBean: FamilyGatewayBean,
        img: String,
        brandFlag: Boolean,
        name: String,
        machineInfoNo: String,
        deviceType: String
    ) {
        // Decision table: adding the gateway itself needs the family to have no gateway code yet.
        // Adding a sub-device needs an existing gateway code whose type is not "wg-gateway". Each
        // blocked case shows a toast instead of opening a screen.
        if (renteviaNo == "mj-gateway") {
            if (familyGatewayBean.data.deviceCode == null) {
                ScanWifiListActivity.actionStart(name, DeviceType.MAN_JIA)
            } else {
                showToast("当前家庭已添加网关")
            }
        } else {
            if (familyGatewayBean.data.deviceCode == null) {
                showToast("请先为当前家庭添加网关")
            } else if (deviceType == "wg-gateway") {
                showToast("二代网关不能添加一代智能设备")
            } else {
                val deviceCode = familyGatewayBean.data.deviceCode
                // renteviaNo is passed in both the second and fifth positions, with the gateway's
                // device code from the lookup in between.
                ManJiaChildDeviceActivity.actionStart(mjNo, renteviaNo, deviceCode, img, renteviaNo, brandFlag)
            }
        }
    }

    /**
     * 打开设备首页
     */
    fun openDeviceHomePage(arguments: Map<String, Any?>, context: Context) {
        // Every key asserted with !! must be present in the arguments; one missing key throws
        // NullPointerException before the detailPageFlag check, even for devices that never use
        // that value.
        val machineInfoNo = arguments["machineInfoNo"]!!.toString()
        val mac = arguments["mac"]!!.toString()
        val deviceId = arguments["deviceId"]!!.toString()
        val code = arguments["code"]!!.toString()
        val name = arguments["name"]!!.toString()
        val detailPageFlag = arguments["detailPageFlag"]!!.toString()
        val bluetoothName = arguments["bluetoothName"]!!.toString()
        val sn = arguments["sn"]!!.toString()
        val onlineStatus = arguments["onlineStatus"]!!.toString()
        val wifiMac = arguments["wifiMac"]!!.toString()
        val roomId = arguments["roomId"]!!.toString()
        val roomName = arguments["roomName"]!!.toString()
        // The one optional device field: a null here decides the air-conditioner companion route
        // below.
        val accIndexId = arguments["accIndexId"]?.toString()
        val deviceIp = arguments["deviceIp"]!!.toString()
        // Sets the shared theme field as a side effect, before the early return, so even a device
        // with no detail page changes it.
        theme = arguments["theme"]?.toString() ?: "white"

        // A flag of "0" stops here with a toast, so the machine number is never examined.
        if (detailPageFlag == "0") {
            showToast("无详情页的设备")
            return
        }

        // Exact string matching only; any value not listed, including a casing variant such as
        // "T11", reaches the "unsupported" toast at the end.
        when (machineInfoNo) {
            "t11", "t11se", "t11se4d", "t11se4d-A" -> {
                // Builds the same argument map as the uabt10v2pro, ele, hot and AI2 branches:
                // token and FAMILY_ID from preferences, serviceType from the saved server type,
                // and code sent as deviceMac.
                val map = hashMapOf<String, Any>(
                    "token" to getStringBySp("TOKEN"),
                    "serviceType" to "${getIntBySp("service_ip")}",
                    "deviceName" to name,
                    "deviceMac" to code,
                    "deviceId" to deviceId,
                    "familyId" to "${getIntBySp("FAMILY_ID")}",
                    "machineInfoNo" to machineInfoNo,
                    "bluetoothName" to bluetoothName
                )
                postEvent(
                    GoToFlutterPageEvent(code, "AI2MattressMainPage", map)
                )
            }

            "uabt10e", "airBedT10E" -> {
                T10EManagerActivity.actionStart(code)
            }

            "uabt10v2pro" -> {
                val map = hashMapOf<String, Any>(
                    "token" to getStringBySp("TOKEN"),
                    "serviceType" to "${getIntBySp("service_ip")}",
                    "deviceName" to name,
                    "deviceMac" to code,
                    "deviceId" to deviceId,
                    "familyId" to "${getIntBySp("FAMILY_ID")}",
                    "machineInfoNo" to machineInfoNo,
                    "bluetoothName" to bluetoothName
                )
                postEvent(
                    GoToFlutterPageEvent(code, "AI2MattressMainPage", map)
                )
            }

            "ventilationMattress" -> {
                // The ventilation mattress uses the GoToFlutterPageEvent form that takes deviceId,
                // machineInfoNo and name directly instead of a map.
                postEvent(
                    GoToFlutterPageEvent(code, "AirProHomePage", deviceId, machineInfoNo, name)
                )
            }

            "sleepMonitorMattress" -> {
                // machineInfoNo is written as a literal, and firstTimeAfterBinding is false
                // because this path opens an already-bound device.
                val map = hashMapOf<String, Any>(
                    "deviceId" to deviceId,
                    "machineCode" to code,
                    "machineInfoNo" to "sleepMonitorMattress",
                    "firstTimeAfterBinding" to false
                )
                postEvent(
                    GoToFlutterPageEvent("", "SleepMonitorMattressMainPage", map)
                )
            }

            "electricBed" -> { //慕思电动床
                ARouter.getInstance().build("/electricbed/ElectricBedMainActivity")
                    .withString("MACHINE_CODE", code)
                    .navigation(context)
            }

            "elesingle", "ele" -> { //慕立
                val map = hashMapOf<String, Any>(
                    "token" to getStringBySp("TOKEN"),
                    "serviceType" to "${getIntBySp("service_ip")}",
                    "deviceName" to name,
                    "deviceMac" to code,
                    "deviceId" to deviceId,
                    "familyId" to "${getIntBySp("FAMILY_ID")}",
                    "machineInfoNo" to machineInfoNo,
                    "bluetoothName" to bluetoothName
                )
                postEvent(
                    GoToFlutterPageEvent(code, "ceramicDeviceMainPage", map)
                )
            }

            "hot" -> {
                val map = hashMapOf<String, Any>(
                    "token" to getStringBySp("TOKEN"),
                    "serviceType" to "${getIntBySp("service_ip")}",
                    "deviceName" to name,
                    "deviceMac" to code,
                    "deviceId" to deviceId,
                    "familyId" to "${getIntBySp("FAMILY_ID")}",
                    "machineInfoNo" to machineInfoNo,
                    "bluetoothName" to bluetoothName
                )
                postEvent(
                    GoToFlutterPageEvent(code, "HeatingPadMainPage", map)
                )
            }

            "t10Pro" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "T10ProMainPage", deviceId)
                )
            }

            "antiSnorePillow" -> {
                ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity")
                    .withString("deviceId", code)
                    .navigation(context)
            }

            "angleDet", "t11Fit", "uabt10v2e", "uabt10v2e4d", "e11", "h11", "uabt10v2HMsingle", "uabt10v2HM" , "uabt10v2single", "uabt10v2"-> {
                // All ten machine numbers share one map and the AI2MattressMainPage route, the
                // same as the t11 and uabt10v2pro branches above.
                val map = hashMapOf<String, Any>(
                    "token" to getStringBySp("TOKEN"),
                    "serviceType" to "${getIntBySp("service_ip")}",
                    "deviceName" to name,
                    "deviceMac" to code,
                    "deviceId" to deviceId,
                    "familyId" to "${getIntBySp("FAMILY_ID")}",
                    "machineInfoNo" to machineInfoNo,
                    "bluetoothName" to bluetoothName
                )
                postEvent(
                    GoToFlutterPageEvent(code, "AI2MattressMainPage", map)
                )
            }

            "fastSleep" -> {
                // deviceId.toInt() throws NumberFormatException if Flutter sends a non-numeric id.
                ARouter.getInstance().build("/SuMian/SuMianMainActivity")
                    .withString("MACHINE_CODE", code)
                    .withString("DEVICE_NAME", name)
                    .withString("BLUETOOTH_NAME", bluetoothName)
                    .withString("SN", sn)
                    .withInt("DEVICE_ID", deviceId.toInt())
                    .navigation()
            }

            "uabt10" -> {
                // The colons are stripped from the MAC, for example "AA:BB:CC:DD:EE:FF" becomes
                // "AABBCCDDEEFF", and deviceId is sent as a literal 0, not the id from the
                // arguments; the airBedT10 branch does the same.
                ARouter.getInstance()
                    .build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", 0)
                    .withString("deviceMac", mac.replace(":", ""))
                    .withString("machineCode", code)
                    .withInt("type", Utils.getDeviceType(machineInfoNo))
                    .withString("deviceHelpUrl", "")
                    .navigation(context)
            }
            "airBedT10" -> {
                ARouter.getInstance().build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", 0)
                    .withString("deviceMac", mac.replace(":", ""))
                    .withString("machineCode", code)
                    .withInt("type", Utils.getDeviceType(machineInfoNo))
                    .withString("deviceHelpUrl", "")
                    .navigation(context)
            }

            "GZZ1-011" -> { //慕思总统椅
                // Each chair model gets its own route, a fixed modelId string and, for three of
                // them, a fixed dataSize; the MAC passes through Utils.buildMac first.
                ARouter.getInstance().build("/smartChair/president")
                    .withString("chairName", code)
                    .withString("mac", Utils.buildMac(mac))
                    .withString("modelId", "11")
                    .withInt("dataSize", 17)
                    .navigation(context)
            }

            "GZZ1-022" -> {
                ARouter.getInstance().build("/smartChair/superRun")
                    .withString("mac", Utils.buildMac(mac))
                    .withString("modelId", "22")
                    .navigation(context)
            }

            "GZZ1-019" -> { //私人定制
                ARouter.getInstance().build("/smartChair/privateCustom")
                    .withString("chairName", code)
                    .withString("modelId", "19")
                    .withString("mac", Utils.buildMac(mac))
                    .withInt("dataSize", 43)
                    .navigation(context)
            }

            "GZZ1-013" -> { //时光机
                ARouter.getInstance().build("/smartChair/timeMachine")
                    .withString("chairName", code)
                    .withString("modelId", "13")
                    .withString("mac", Utils.buildMac(mac))
                    .withInt("dataSize", 10)
                    .navigation(context)
            }

            "mj-smart-switch-1", "mj-smart-switch-2", "mj-smart-switch-3", "wg-smart-switch-1",
            "wg-smart-switch-2", "wg-smart-switch-3" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        code,
                        "mjSmartSwitchNumPage",
                        deviceId,
                        machineInfoNo,
                        name
                    )
                )
            }

            "mj-gateway", "wg-gateway" -> {
                // The gateway screen receives the shared theme field just set from the arguments,
                // along with the wifi MAC that no other branch uses.
                ManJiaMainActivity.actionStart(code, name, deviceId, machineInfoNo, wifiMac, theme)
            }

            "mj-smart-colour-lights" -> { //一代炫彩灯带
                postEvent(
                    GoToFlutterPageEvent(code, "LightStrip")
                )
            }

            "wg-smart-colour-lights" -> { //二代炫彩灯带
                postEvent(
                    GoToFlutterPageEvent(code, "LightStrip1")
                )
            }

            "mj-smart-shoot-lights", "wg-smart-shoot-lights" -> { //一代二代爵士射灯
                postEvent(
                    GoToFlutterPageEvent(code, "SpotlightPage")
                )
            }

            "mj-smart-shoot-lights-group" -> { //组
                val map = hashMapOf<String, Any>(
                    "isGroup" to true,
                    "deviceMac" to code
                )
                postEvent(
                    GoToFlutterPageEvent("SPOT_LIGHT_PAGE", "SpotlightPage", map)
                )
            }

            "rentevia-acc" -> { //空调伴侣
                // No accIndexId means no air-conditioner brand has been chosen yet, so the brand
                // picker opens; any value, even an empty string, goes straight to the remote page.
                if (accIndexId == null) {
                    //跳选择空调品牌页面
                    postEvent(
                        GoToFlutterPageEvent(code, "ChooseAirBrandPage",deviceId, machineInfoNo, name)
                    )
                } else {
                    //跳空调遥控页面
                    postEvent(
                        GoToFlutterPageEvent(code, "AirConditionerRemotePage",deviceId, machineInfoNo, name)
                    )
                }
            }

            "ac" -> { //空调
                // The air conditioner control screen receives the stored TOKEN directly as an
                // argument, not through the request headers.
                DeviceControlActivity.actionStart(code, getStringBySp("TOKEN"), name)
            }

            "wg-temp-humidity-sensor", "mj-temp-humidity-sensor" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        code,
                        "TemperatureHumiditySensor",
                        deviceId,
                        machineInfoNo,
                        name
                    )
                )
            }

            "mj-window-curtain", "wg-window-curtain" -> {
                // Like the gateway, the curtain screen reads the theme just stored in the shared
                // field.
                SmartCurtainActivity.actionStart(name, code, theme)
            }

            "mj-scene-switch", "wg-scene-switch" -> {
                // This event type is built with two arguments, and machineInfoNo is then set on
                // the event before it is posted.
                val event = GoToFlutterPageEvent(code, "SceneSwitchPage")
                event.machineInfoNo = machineInfoNo
                postEvent(
                    event
                )
            }

            "mj-push-pull-open-window-0faa" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "WindowOpenerii")
                )
            }

            "mj-garage-door-ctl", "mj-garage-door-switch" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "GarageOpenerii")
                )
            }

            "mj-measure-plug" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "CalculateJackPage")
                )
            }

            "mj-ac-panel", "mj-central-ac" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "center_air_conditioner_page", deviceId, machineInfoNo, name)
                )
            }

            "mj-infrared-rc" -> {
                // roomId.toInt() throws if roomId is not numeric, and FAMILY_ID is read from
                // preferences, not from the arguments.
                ManJiaInfraredMainActivity.actionStart(roomId.toInt(), getIntBySp("FAMILY_ID"), code, name, roomName)
            }

            "mj-projector" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "ktv_projector_page", deviceId, machineInfoNo, name)
                )
            }

            "mj-projector-screen" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "ProjectionScreen")
                )
            }

            "mj-infrared-rc-child" -> { //空调伴侣
                ManJiaAirConditionerControlActivity.actionStart(code, name)
            }

            "mj-infrared-diy-child" -> {
                ManJiaCustomControlMainActivity.actionStart(code, name)
            }

            "mj-amplifier" -> { //功放
                postEvent(
                    GoToFlutterPageEvent(code, "power_amplifier", deviceId, machineInfoNo, name)
                )
            }

            "mj-audio-control" -> { //智能声音控制中心
                postEvent(
                    GoToFlutterPageEvent(code, "audioControlCenterPage", deviceId, machineInfoNo, name)
                )
            }

            "mj-sequencer" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "sequencerPage", deviceId, machineInfoNo, name)
                )
            }

            "mj-ktv-vod" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "SongsMachinPage", deviceId, machineInfoNo, name)
                )
            }

            "mj-ktv-player" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "ktv_player", deviceId, machineInfoNo, name)
                )
            }

            "mjext-smart-voice-control" -> { //智能遥控器
                // Only onlineStatus "1" opens the voice-control screen, so the later toInt always
                // yields 1; every other value, including "0" or "null", shows the offline toast.
                if (onlineStatus != "1") {
                    showToast("设备已离线")
                } else {
                    SmartVoiceControlMainActivity.actionStart(
                        code,
                        name,
                        deviceId,
                        machineInfoNo,
                        onlineStatus.toInt(),
                        deviceIp
                    )
                }
            }

            "mj-magic-scene-local" -> {
                val map = hashMapOf<String, Any>(
                    "deviceMac" to code,
                    "deviceName" to name
                )
                postEvent(
                    GoToFlutterPageEvent("", "MagicSceneSwitchPage", map)
                )
            }

            "mj-magic-scene" -> {
                val map = hashMapOf<String, Any>(
                    "deviceMac" to code,
                    "deviceName" to name
                )
                postEvent(
                    GoToFlutterPageEvent("", "MobileSceneSwitchPage", map)
                )
            }

            "smartBedScreen" -> { //智能床头屏
                ARouter.getInstance()
                    .build("/smart_bedside/BedSideActivity")
                    .withString("MACHINE_CODE", code)
                    .navigation(context)
            }

            "aiMattressT11" -> {
                T11MainActivity.actionStart(name, code)
            }

            "smartHeightPillow" -> { //智能高度枕
                postEvent(
                    GoToFlutterPageEvent("", "SmartPillow", deviceId)
                )
            }

            "sleepManager", "sleepMonitor" -> {
                // Unlike the uabt10 branches, this path keeps the MAC as received and parses the
                // real deviceId, which throws if the id is not numeric.
                ARouter.getInstance().build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", deviceId.toInt())
                    .withString("deviceMac", mac)
                    .withString("machineCode", code)
                    .withInt("type", Utils.getDeviceType(machineInfoNo))
                    .withString("deviceHelpUrl", "")
                    .navigation(context)
            }

            "mj-translate-open-window" -> {
                postEvent(
                    GoToFlutterPageEvent(code, "WindowOpenerPage")
                )
            }

            else -> {
                // Shown for any machine number that matches no branch above; nothing else is
                // logged or posted.
                showToast("暂不支持该设备")
            }
        }
    }
}
