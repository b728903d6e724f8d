/*
 * Runs the main screen for one pillow device. It gets a cloud token (cached in shared preferences
 * with an expiry time), gives it to the device SDK, and then chains device list, protocol init,
 * config read and the live run-data stream. The switches send commands through SendCmdManager, and
 * the results come back in onSendCmdResult, which confirms the UI or rolls it back and drives the
 * relax-mode countdown. relaxDuration, isStartRelaxModel and the two timers are shared between
 * these callbacks. subData() must register its observer before init() runs, so that a freshly
 * fetched token reaches initDevice.
 */
package com.cylezo.snore_pillow.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.device_claim.activity.DeviceUserInfoActivity
import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.utils.GuideUtils
import com.rentevia.device_claim.vm.VMDeviceClaim
import com.google.android.material.tabs.TabLayoutMediator
import com.calsalio.deruccibind.RenteviaSdk
import com.calsalio.deruccibind.bean.ControlDataBean
import com.calsalio.deruccibind.bean.RenteviaDeviceBean
import com.calsalio.deruccibind.bean.RunDataBean
import com.calsalio.deruccibind.listener.OnControlAndRunDataListener
import com.calsalio.deruccibind.listener.OnDeviceListListener
import com.calsalio.deruccibind.listener.OnGetConfigListener
import com.calsalio.deruccibind.listener.OnProtocolListener
import com.calsalio.deruccibind.manager.CmdManager
import com.calsalio.deruccibind.manager.DeviceManager
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.dialog.HintDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.event.eventbus.UnBindEvent
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.DeviceInfoBean
import com.cylezo.snore_pillow.listener.SendCmdCallBack
import com.cylezo.snore_pillow.mvvm.fragment.NewReportDayFragment
import com.cylezo.snore_pillow.mvvm.fragment.NewReportWeekAndMonthFragment
import com.cylezo.snore_pillow.mvvm.repository.RepositorySnorePillow
import com.cylezo.snore_pillow.mvvm.viewmodel.VMConfigDeviceWifiStep3
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport
import com.cylezo.snore_pillow.utils.SendCmdManager
import com.cylezo.snore_pillow.widget.InBedTipsDialog
import com.cylezo.snore_pillow.widget.TimeKeepProgressView
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_new_snore_pillow_main.*
import org.greenrobot.eventbus.EventBus

/**
 * ARouter resolves this screen by this exact string, so it must match the path built in
 * actionStart.
 */
@Route(path = "/snore_pillow/NewSnorePillowMainActivity")
class NewSnorePillowMainActivity : BaseActivity(), SendCmdCallBack {

    /**
     * Holds the latest packet from the run-data stream and is passed to the settings screen; it
     * stays null until the first onSuccess in getDeviceRunData.
     */
    private var mRunDataBean: RunDataBean? = null
    private var mRenteviaDeviceBean: RenteviaDeviceBean? = null

    //放松时长
    var relaxDuration = 0

    /**
     * Backs the view pager. The index order is day, week, month, which matches the tab labels set
     * in initFragment.
     */
    var fragments = ArrayList<Fragment>()

    /**
     * Filled from the "deviceId" extra in onCreated, then used as the report machine code, the SDK
     * device key and the request parameter.
     */
    private var deviceId = ""

    private val vm: VMConfigDeviceWifiStep3 by viewModels()
    private val vmReport: VMSnoreReport by viewModels()
    private val vmDeviceClaim: VMDeviceClaim by viewModels()

    /**
     * Counts failed device-list attempts, so the failure callback in initDevice can decide between
     * retrying and reporting.
     */
    private var initErrorCount = 0

    /**
     * Copied from the user-info response and handed to DeviceUserInfoActivity when the avatar is
     * tapped.
     */
    private var isBindUser = false


    override fun getContentLayout() = R.layout.activity_new_snore_pillow_main

    /**
     * The command callback is registered and subData() runs before init(), so both the command
     * results and a token fetched by init() already have receivers.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        // The screen needs a deviceId extra, and actionStart always puts one in.
        deviceId = intent.getStringExtra("deviceId")!!
        // The SDK is set up only when onCreated runs on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            RenteviaSdk.initSDK(activity.application)
        }
        vmReport.machineCode = deviceId
        SendCmdManager.addOnSendCmdCallBack(this)
        subData()
        init()
        initFragment()
        title_view.setTitle("慕思酣睡枕")
        title_view.setRightIvResAndOnClick(R.mipmap.more) {
            NewSnorePillowSettingActivity.actionStart(
                deviceId,
                mRunDataBean,
                mRenteviaDeviceBean
            )
        }
        title_view.setLeftIvResAndOnClick {
            finish()
        }
        // A switch toggles itself before its click listener runs, so isChecked is already the
        // requested state here. If the command fails, onSendCmdResult flips it back.
        smart_snore_sw.setOnClickListener {
            WaitDialog.show(this, "指令下发中...")
            if (smart_snore_sw.isChecked) {
                SendCmdManager.sendCmd("stop_snore", 1)
            } else {
                SendCmdManager.sendCmd("stop_snore", 0)
            }
        }
        // Also fires on programmatic changes, from the config load or a rollback, so the status
        // text always tracks the switch.
        smart_snore_sw.setOnCheckedChangeListener { _, isChecked ->
            tv_smart_switch_status.text = if (!isChecked) {
                "已关闭"
            } else {
                "已开启"
            }
        }
        // This view keeps its state in isSelected rather than a checked flag, so it is flipped by
        // hand before the command goes out.
        relax_on_off.setOnClickListener {
            WaitDialog.show(this, "指令下发中...")
            relax_on_off.isSelected = !relax_on_off.isSelected
            if (relax_on_off.isSelected) {
                SendCmdManager.sendCmd("start_relax", 1)
            } else {
                SendCmdManager.sendCmd("start_relax", 0)
            }
        }
        in_bed_ll.setOnClickListener {
            val dialog = InBedTipsDialog()
            dialog.show(supportFragmentManager, "inBedDialog")
        }
        initChangeUserLayout()
    }

    /**
     * Recreated on every run-data packet. Its block swaps the in-bed indicator back out for the
     * top bar.
     */
    private var isOnlineTimer: Timer? = null

    /**
     * The click listener captures userData, which the observer later replaces. The change-user
     * guide is shown once and then flagged in shared preferences.
     */
    private fun initChangeUserLayout() {
        var userData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
        vmDeviceClaim.mDeviceUserInfoBean.observe(this) {
            if (it.isOk) { //引导弹窗
                if (getBooleanByShared("CHANGE_USER_GUIDE").not()) {
                    GuideUtils.showGuide(head_iv, activity)
                    putBooleanToSp("CHANGE_USER_GUIDE", true)
                }
                isBindUser = it.data.isDeviceBindUserId
                // Each pass overwrites the avatar, the label and the name, so the last entry of
                // deviceUseList wins. An empty list leaves the earlier values in place.
                for (deviceUsesBean in it.data.deviceUseList) {
                    GlideUtils.loadImageView(head_iv, deviceUsesBean.avatar)
                    label_btn?.let {
                        it.visibility =
                            if (deviceUsesBean.isDeviceBindUser) View.VISIBLE else View.GONE
                    }
                    user_name_tv?.text = deviceUsesBean.nikeName
                    userData = deviceUsesBean
                }


            }
        }
        // A left/right switch only triggers a fresh fetch of the device's users.
        vmDeviceClaim.mSwitchLeftRight.observe(this, {
            getUserForDeviceId()
        })
        head_iv.setOnClickListener {
            DeviceUserInfoActivity.actionStart(isBindUser, userData, deviceId, "")
        }
    }

    //获得设备所有用户
    private fun getUserForDeviceId() {
        // The request body carries the device id and the family id stored in shared preferences.
        val body = RetrofitHelper.Params2RequestBody()
            .addParams("deviceId", deviceId)
            .addParams("familyId", getIntBySp("FAMILY_ID"))
            .buildParams()
        vmDeviceClaim.getUserForDeviceId(body)
    }


    /**
     * Fetches the device name and users again on every resume, so changes made on the settings or
     * user screens show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        getDeviceInfo()
        getUserForDeviceId()
    }

    /**
     * A relaxMinute of 0 keeps the current relaxDuration. For example, a successful relax_duration
     * of 20 sets relaxDuration to 20, so the view counts 1200 seconds.
     */
    private fun startRelaxModel(relaxMinute: Int = 0) {
        myLog("relaxDuration：$relaxDuration")
        if (relaxMinute != 0) {
            relaxDuration = relaxMinute
        }
        time_keep_pv.startCounting(
            relaxDuration * 60,
            object : TimeKeepProgressView.OnTimeCountListener {
                override fun onTimeCountStart() {
                    super.onTimeCountStart()
                    myLog("onTimeCountStart")
                }

                // The flag and the button state are reset on the UI thread, so the view is touched
                // from there.
                override fun onTimeCountFinish() {
                    myLog("onTimeCountFinish")
                    runOnUiThread {
                        isStartRelaxModel = false
                        relax_on_off.isSelected = false
                    }

                }

            })

    }

    private fun stopRelaxModel() {
        time_keep_pv.stopTimer()
    }

    /**
     * Set to true only by a successful start_relax with value 1. A later relax_duration result
     * restarts the countdown only while this is true.
     */
    private var isStartRelaxModel = false

    /**
     * The adapter returns fragments by position from the list. The week instance gets true and the
     * month instance gets false.
     */
    private fun initFragment() {
        fragments.clear()
        val daySummaryFragment = NewReportDayFragment(deviceId)
        val weekSummaryFragment = NewReportWeekAndMonthFragment(true)
        val monthSummaryFragment = NewReportWeekAndMonthFragment(false)
        fragments.add(daySummaryFragment)
        fragments.add(weekSummaryFragment)
        fragments.add(monthSummaryFragment)
        view_pager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

        }
        TabLayoutMediator(tab_Layout, view_pager) { tab, position ->
            if (position == 0) {
                tab.text = getString(R.string.day)
            } else if (position == 1) {
                tab.text = getString(R.string.week)
            } else if (position == 2) {
                tab.text = getString(R.string.month)
            }
        }.attach()
    }

    /**
     * Stores the token as accessToken,refreshToken,expiresIn,openId,expiryMillis, where expiry is
     * now plus 7,200,000 ms. For example, a current time of 1,000,000 stores 7,201,000. A null
     * token or null obj only shows a toast, so initialisation stops there.
     */
    private fun subData() {
        vm.tokenBean.observe(activity) { tokenBean ->
            if (tokenBean != null && tokenBean.obj != null) {
                val tokenInfo = tokenBean.obj
                val sb = StringBuffer()
                sb.append(tokenInfo.accessToken)
                    .append(",")
                    .append(tokenInfo.refreshToken)
                    .append(",")
                    .append(tokenInfo.expiresIn)
                    .append(",")
                    .append(tokenInfo.openId)
                    .append(",")
                    .append(System.currentTimeMillis() + 7200 * 1000L)
                // Saving before initDevice lets a later init() reuse the token for the same device
                // until the expiry passes.
                putString2Sp("snore_pillow_token", sb.toString())
                // Records which pillow this token belongs to; init() reuses a cached token only
                // when this matches.
                tokenDeviceId = deviceId
                initDevice(sb.toString())
            } else {
                showToast("设备初始化失败，请重试")
            }
        }
    }

    /**
     * With no stored token, an expired one or one fetched for another pillow, a new token is
     * requested. The observer in subData() saves it and then calls initDevice.
     */
    private fun init() {
        val tokenInfo = getStringBySp("snore_pillow_token")
        if (tokenInfo.isNotEmpty()) {
            val tokenInfoArray = tokenInfo.split(",")
            // The last field is the expiry written in subData, so the number of fields before it
            // does not matter.
            val time = tokenInfoArray.last().toLong()
            if (time > System.currentTimeMillis() && tokenDeviceId == deviceId) {
                initDevice(tokenInfo)
            } else {
                vm.getToken(deviceId)
            }
        } else {
            vm.getToken(deviceId)
        }

    }

    /**
     * Splits the stored string back apart and gives fields 0 to 3 to the SDK. The expiry field is
     * not used here.
     */
    private fun initDevice(tokenInfo: String) {
        val tokenInfoArray = tokenInfo.split(",")
        val accessToken = tokenInfoArray[0]
        val refreshToken = tokenInfoArray[1]
        val expiresIn = tokenInfoArray[2]
        val openId = tokenInfoArray[3]
        RenteviaSdk.setTokenInfo(accessToken, refreshToken, expiresIn, openId, "", "")
        WaitDialog.show(activity, "初始化中...")
        // The waiting dialog gets a 30-second limit, so it closes even if no callback arrives.
        startTimer()
        DeviceManager.getInstance().getDeviceList(object : OnDeviceListListener {
            override fun onSuccess(deviceList: MutableList<out RenteviaDeviceBean>) {
                myLog("deviceList:${deviceList[0].deviceId}----onlineStatus：${deviceList[0].onlineStatus}")
                // Only the first listed device is used. An onlineStatus of 1 continues the chain;
                // any other value stops with a toast.
                if (deviceList[0].onlineStatus == 1) {
                    initProtocol(deviceList[0])
                } else {
                    showToast("设备不在线")
                    WaitDialog.dismiss()
                }

            }

            override fun onFailed(code: Int, msg: String) {
                // Clearing the stored token first makes the init() retry fall through to
                // vm.getToken() for a fresh token instead of reusing the cached one. The first
                // failure always retries this way; a later 100010100 retries once more, then shows
                // the failure dialog.
                putString2Sp("snore_pillow_token", "")
                myLog("初始化失败 $code $msg")
                if (initErrorCount <= 0) {
                    init()
                    initErrorCount += 1
                } else {
                    if (code == 100010100) {
                        // The postfix ++ compares the old value. At a count of 1 it retries and
                        // the count becomes 2; at 2 or more it shows the dialog.
                        if (initErrorCount++ <= 1) init() else showDeviceNotBindDialog("设备初始化失败，请重试")
                    } else if (code == 100022000) {
                        showToast("设备不存在")
                    } else if (code == 100022010) {
                        showDeviceNotBindDialog("设备未绑定，请重新绑定")
                        postEvent("ref")
                    } else {
                        showDeviceNotBindDialog("设备初始化失败，请重试")
                    }
                    // The dialog is closed on every branch that does not retry. The retry path
                    // leaves it up because initDevice shows it again.
                    WaitDialog.dismiss()
                }
            }

        })

    }


    /**
     * On success the chain moves on to the config read. On failure it only logs and closes the
     * dialog; nothing is retried.
     */
    private fun initProtocol(deviceBean: RenteviaDeviceBean) {
        DeviceManager.getInstance().initProtocol(deviceBean, object : OnProtocolListener {
            override fun onSuccess(p0: Void?) {
                getConfigData(deviceBean)
            }

            override fun onFailed(code: Int, msg: String) {
                myLog("initProtocol onFailed: $code $msg")
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Gives the command manager the device bean, seeds relaxDuration and both toggles from the
     * config, and then starts the run-data stream.
     */
    private fun getConfigData(deviceBean: RenteviaDeviceBean) {
        DeviceManager.getInstance().getConfigData(deviceId, object : OnGetConfigListener {
            override fun onSuccess(controlDataBean: ControlDataBean?) {
                CmdManager.getInstance().setDeviceBean(deviceBean)
                //获取设备状态
                controlDataBean?.run {
                    // This value is treated as minutes, because startRelaxModel multiplies
                    // relaxDuration by 60.
                    relaxDuration = base_Mac_ClockSet_Null
                    // Setting isChecked here fires the status-text listener but not the click
                    // listener, so loading the config sends no command.
                    runOnUiThread {
                        //智能止鼾开关
                        smart_snore_sw.isChecked = (this.switch_PCBA_OnOff_Start == 1)

                        //放松模式开关
                        relax_on_off.isSelected = (this.base_Mac_ModeSet_Null == 1)
                    }

                }
                WaitDialog.dismiss()
                myLog("getConfigData:${controlDataBean.toString()}")
                getDeviceRunData()
            }

            override fun onFailed(code: Int, msg: String) {
                myLog("getConfigData onFailed:${code} $msg")
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Each packet is posted to vmReport for the report fragments, restarts the online timer, and
     * updates the pillow indicator. A base_Ext_Value_Null above 0 shows in-pillow; 0 or less shows
     * out-of-pillow.
     */
    fun getDeviceRunData() {
        DeviceManager.getInstance().start(deviceId, object : OnControlAndRunDataListener {
            override fun onSuccess(controlDataBean: RunDataBean) {
                myLog("------onSuccess------:$controlDataBean")
                vmReport.mRunDataBean.postValue(controlDataBean)
                // The previous timer is cancelled first, so only one pending timer exists at a
                // time.
                isOnlineTimer?.cancel()
                isOnlineTimer = timer(15000) {
                    runOnUiThread {
                        in_bed_iv.visibility = View.GONE
                        in_bed_tv.visibility = View.GONE
                        top_bar.visibility = View.VISIBLE
                    }

                }
                runOnUiThread {
                    top_bar.visibility = View.GONE
                    in_bed_iv.visibility = View.VISIBLE
                    in_bed_tv.visibility = View.VISIBLE
                    if (controlDataBean.base_Ext_Value_Null > 0) {
                        in_bed_iv.setImageResource(R.mipmap.app_zhihanzhen_icon_r)
                        in_bed_tv.text = "当前：在枕"
                    } else {
                        in_bed_iv.setImageResource(R.mipmap.app_zhihanzhen_icon_w)
                        in_bed_tv.text = "当前：离枕"
                    }
                    myLog(in_bed_tv.text)
                }
                mRunDataBean = controlDataBean

            }

            // Control pushes keep relaxDuration current, so a later startRelaxModel() call with no
            // argument uses the device's latest value.
            override fun controlCallBack(controlDataBean: ControlDataBean?) {
                vmReport.mControlDataBean.postValue(controlDataBean)
                controlDataBean?.run {
                    myLog("controlCallBack:${controlDataBean.toString()}")
                    relaxDuration = base_Mac_ClockSet_Null
                }

            }

            override fun onFailed(code: Int, msg: String) {
                WaitDialog.dismiss()
                myLog("getDeviceRunData $code $msg")
            }

        })
    }

    override fun onClick(v: View) {

    }

    private fun initViewState(controlDataBean: ControlDataBean) {
    }

    /**
     * startTimer calls stopTimer first, so the null check always passes and each call to
     * initDevice arms a fresh 30-second timeout that replaces any earlier one.
     */
    private var timeOutTimer: Timer? = null
    private fun startTimer() {
        stopTimer()
        if (timeOutTimer == null) {
            timeOutTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        WaitDialog.dismiss()
                    }
                }, 30 * 1000)
            }
        }
    }

    private fun stopTimer() {
        timeOutTimer?.run {
            this.cancel()
            timeOutTimer = null
        }
    }

    /**
     * The dialog cannot be closed by tapping outside it. Its dismiss listener does nothing, so the
     * screen stays open afterwards.
     */
    fun showDeviceNotBindDialog(msg: String) {
        val builder = HintDialog.Builder(activity)
        val dialog = builder
            .setMessage(msg)
            .setPositiveButton("确定")
            .create()
        dialog.show()
        dialog.setCancelable(false) //禁止点击屏幕空白处取消弹窗
        dialog.setOnDismissListener {

        }
    }

    /**
     * Stops this device's stream, shuts down the SDK and cancels both timers. A
     * NoClassDefFoundError is only logged, so teardown still goes on to the EventBus unregister.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            SendCmdManager.removeOnSendCmdCallBack(this)
            DeviceManager.getInstance().stop(deviceId)
            RenteviaSdk.onTerminate()
            timeOutTimer?.cancel()
            isOnlineTimer?.cancel()
        } catch (e: NoClassDefFoundError) {
            myLog(e.message)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        stopTimer()
    }

    companion object {
        // The pillow the stored token was fetched for; the cloud lists only that pillow for it.
        private var tokenDeviceId: String? = null

        /**
         * Opens this screen through ARouter with the deviceId extra that onCreated requires.
         */
        fun actionStart(
            deviceId: String
        ) {
            ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity")
                .withString("deviceId", deviceId).navigation()
        }
    }

    /**
     * Loads the cloud record for the device. A name, when present, replaces the title. A
     * NOT_PERMISSION code posts the unbind event and the refresh event, shows a toast and closes
     * the screen.
     */
    private fun getDeviceInfo() {
        launchTryCatch(getMainScope()) {
            val mDeviceInfoBean: DeviceInfoBean =
                RepositorySnorePillow.getDevice(deviceId)
            if (mDeviceInfoBean.isOk) {
                mDeviceInfoBean.obj!!.let {
                    if (mDeviceInfoBean.obj!!.name != null) {
                        title_view.setTitle(mDeviceInfoBean.obj!!.name)
                    }

                }
            } else if (mDeviceInfoBean.code == "NOT_PERMISSION") {
                EventBus.getDefault().post(UnBindEvent(true))
                // Posted as sticky, so subscribers that register later still receive it.
                EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                showToast("设备已被绑走")
                finish()
            }
        }
    }

    /**
     * Gets the result of each command sent through SendCmdManager. A failure puts the matching
     * control back, because its state was changed before sending.
     */
    override fun onSendCmdResult(cmdType: String, cmdValue: Int, isSuccess: Boolean) {
        //发送指令失败时，对应的switch要还原
        myLog("onSendCmdResult:$cmdType---cmdValue:$cmdValue---isSuccess:$isSuccess---isStartRelaxModel:${isStartRelaxModel}")
        when (cmdType) {
            "stop_snore" -> {
                if (isSuccess) {
                    TipDialog.show(this, "指令下发成功", TipDialog.TYPE.SUCCESS)
                } else {
                    // The click already toggled the switch, so flipping it again restores the
                    // state it had before.
                    smart_snore_sw.isChecked = !smart_snore_sw.isChecked
                    TipDialog.show(this, "指令下发失败", TipDialog.TYPE.WARNING)
                }

            }
            "start_relax" -> { //开启放松模式
                if (isSuccess) {
                    // On success, a value of 1 starts the countdown with the current relaxDuration
                    // and a value of 0 stops it.
                    isStartRelaxModel = cmdValue == 1
                    if (cmdValue == 1) {
                        startRelaxModel()
                    } else {
                        stopRelaxModel()
                    }
                    TipDialog.show(this, "指令下发成功", TipDialog.TYPE.SUCCESS)
                } else {
                    relax_on_off.isSelected = !relax_on_off.isSelected
                    TipDialog.show(this, "指令下发失败", TipDialog.TYPE.WARNING)
                    isStartRelaxModel = false
                }
            }
            "relax_duration" -> {
                // The new minutes restart the countdown only while relax mode is active. For
                // example, a cmdValue of 30 counts 1800 seconds. A success while relax mode is off
                // shows no tip.
                if (isSuccess) {
                    if (isStartRelaxModel) { //之前开启了放松模式
                        stopRelaxModel()
                        startRelaxModel(cmdValue)
                    }
                } else {
                    TipDialog.show(this, "指令下发失败", TipDialog.TYPE.WARNING)
                }

            }
        }
    }


}
