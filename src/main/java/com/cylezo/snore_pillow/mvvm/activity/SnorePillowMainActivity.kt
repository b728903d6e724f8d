/*
 * Shows snore pillow reports in day, week and month tabs and connects the pillow through the
 * device SDK so the user can start or stop help-sleep mode and change settings. onCreated builds
 * the tabs, observes the token and day report, then either reuses a cached token or requests a new
 * one. initDevice, initProtocol, getConfigData and getDeviceRunData then run in sequence, each
 * from the previous success callback, under a wait dialog that a 30 second timer also closes.
 * Control data from the device updates the help-sleep button and the shared settings dialog, and
 * this activity receives the results of the commands it sends.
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
import com.google.android.material.tabs.TabLayoutMediator
import com.calsalio.deruccibind.RenteviaSdk
import com.calsalio.deruccibind.bean.ControlDataBean
import com.calsalio.deruccibind.bean.RenteviaDeviceBean
import com.calsalio.deruccibind.bean.RunDataBean
import com.calsalio.deruccibind.listener.OnControlAndRunDataListener
import com.calsalio.deruccibind.listener.OnDeviceControlResultListener
import com.calsalio.deruccibind.listener.OnDeviceListListener
import com.calsalio.deruccibind.listener.OnGetConfigListener
import com.calsalio.deruccibind.listener.OnProtocolListener
import com.calsalio.deruccibind.manager.CmdManager
import com.calsalio.deruccibind.manager.DeviceManager
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.dialog.HintDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.event.eventbus.UnBindEvent
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.const_.Cons
import com.cylezo.snore_pillow.mvvm.fragment.ReportDayFragment
import com.cylezo.snore_pillow.mvvm.fragment.ReportMonthFragment
import com.cylezo.snore_pillow.mvvm.fragment.ReportWeekFragment
import com.cylezo.snore_pillow.mvvm.viewmodel.VMConfigDeviceWifiStep3
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport
import com.cylezo.snore_pillow.widget.HelpSleepSettingDialog
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.snore_pillow_main_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 打呼噜枕头
 */
@Route(path = "/snore_pillow/SnorePillowMainActivity")
class SnorePillowMainActivity : BaseActivity(), OnDeviceControlResultListener {

    /**
     * Holds the three report pages in tab order, and the pager adapter returns these same
     * instances. It is cleared before refilling so that a repeated initFragment does not grow it.
     */
    private val fragments = arrayListOf<Fragment>()

    /**
     * Set from the "deviceId" extra in onCreated. It is used as the report machine code, for
     * getConfigData, and to start and stop the device stream.
     */
    private var deviceId = ""

    /**
     * Counts failed getDeviceList rounds and decides in onFailed whether to retry or show a
     * dialog.
     */
    private var initErrorCount = 0

    private val vm by viewModels<VMConfigDeviceWifiStep3>()

    private val vmReport by viewModels<VMSnoreReport>()

    override fun getContentLayout(): Int = R.layout.snore_pillow_main_activity

    /**
     * subData runs before init so the token observer is in place before init may call vm.getToken.
     * The SDK is initialized only when this runs on the main thread.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        if (Looper.getMainLooper() == Looper.myLooper()) RenteviaSdk.initSDK(activity.application)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // The !! throws if the activity was started without the extra, so actionStart must be used
        // to open it.
        deviceId = intent.getStringExtra("deviceId")!!
        titleView.setTitle(R.string.snore_pillow_main_title)
        titleView.setLeftIvResAndOnClick(R.mipmap.arrows_left_w) { finish() }
        initFragment()
        subData()
        init()
        addViewModelDataListener()
        vmReport.machineCode = deviceId
        // The result arrives through the snoreDayReport observer registered just above.
        vmReport.getDayReport(deviceId, null, null)
    }

    private fun init() {
        val tokenInfo = getStringBySp("snore_pillow_token")
        // The last entry of the stored token info is its expiry time
        if (tokenInfo.isNotEmpty() && tokenInfo.split(",").last().toLong() > System.currentTimeMillis()) {
            initDevice(tokenInfo)
        } else {
            // A missing or expired token is replaced by a request, and the reply reaches
            // initDevice through the tokenBean observer in subData.
            vm.getToken(deviceId)
        }
    }

    private fun addViewModelDataListener() {
        vmReport.snoreDayReport.observe(this) {
            it?.let {
                // The report is posted as a sticky event, so a subscriber that registers later
                // still receives the last report.
                EventBus.getDefault().postSticky(it)
            }
        }
    }

    private fun subData() {
        vm.tokenBean.observe(activity) {
            if (it?.obj != null) {
                val tokenBean = it.obj!!
                // Field order is accessToken,refreshToken,expiresIn,openId,expiry. initDevice
                // reads entries 0 to 3 by position and init reads the last one, so the order must
                // stay fixed. The expiry is the current millis plus 7200 seconds, e.g. 1000000 is
                // stored as 8200000.
                val tokenInfo = StringBuffer()
                tokenInfo.append(tokenBean.accessToken).append(",")
                    .append(tokenBean.refreshToken).append(",")
                    .append(tokenBean.expiresIn).append(",")
                    .append(tokenBean.openId).append(",")
                    .append(System.currentTimeMillis() + 7200 * 1000L)
                putString2Sp("snore_pillow_token", tokenInfo.toString())
                initDevice(tokenInfo.toString())
            } else {
                showToast("设备初始化失败，请重试")
            }
        }
    }

    private fun initFragment() {
        fragments.clear()
        val fragment1 = ReportDayFragment()
        val fragment2 = ReportWeekFragment()
        val fragment3 = ReportMonthFragment()
        fragments.add(fragment1)
        fragments.add(fragment2)
        fragments.add(fragment3)
        viewPager.apply {
            // The adapter hands back the pre-built fragments rather than creating new ones, so
            // positions must stay within the three list entries.
            adapter = object : FragmentStateAdapter(activity) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment = fragments[position]
            }
        }
        // The titles map to positions 0 to 2 and must follow the order in which fragments are
        // added above.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.day)
                1 -> tab.text = getString(R.string.week)
                2 -> tab.text = getString(R.string.month)
            }
        }.attach()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_setting -> {
                showSettingDialog()
            }
            R.id.btn_start_help_sleep -> {
                // Which state the button is in is read from its label. Mode 1 starts help-sleep
                // and 0 stops it. The label flips at once, before the command result reaches
                // onSuccess or onFailed, and initDialog may set it again from device data.
                if (btn_start_help_sleep.text == getString(R.string.start_help_sleep)) {
                    CmdManager.getInstance().modeSet(1, this)
                    btn_start_help_sleep.text = getString(R.string.stop_help_sleep)
                } else {
                    CmdManager.getInstance().modeSet(0, this)
                    btn_start_help_sleep.text = getString(R.string.start_help_sleep)
                }
            }
            R.id.tv_device_manager -> {
                // Opens the settings screen for the same device through its own actionStart.
                SnorePillowSettingActivity.actionStart(deviceId)
            }
        }
    }

    private fun initDevice(tokenInfo: String) {
        // Entries 0 to 3 are the access token, refresh token, expiresIn and openId. The expiry at
        // the end is not passed to the SDK.
        val list = tokenInfo.split(",")
        RenteviaSdk.setTokenInfo(
            list[0],
            list[1],
            list[2],
            list[3],
            "",
            ""
        )
        WaitDialog.show(activity, "初始化中...")
        // Every call restarts the 30 second timeout, so a retry through init gets a fresh window.
        startTimer()
        DeviceManager.getInstance().getDeviceList(object : OnDeviceListListener {
            override fun onSuccess(deviceList: List<RenteviaDeviceBean>) {
                if (deviceList.isEmpty()) {
                    showToast("设备初始化失败，请重试")
                    WaitDialog.dismiss()
                    return
                }
                // Only the first device in the list is used. It is stored in the shared Cons
                // holder, which initProtocol then reads back.
                Cons.renteviaDeviceBean = deviceList[0]
                if (deviceList[0].onlineStatus == 1) {
                    initProtocol(Cons.renteviaDeviceBean!!)
                } else {
                    showToast("设备不在线")
                    WaitDialog.dismiss()
                }
            }

            override fun onFailed(code: Int, msg: String?) {
                // Clearing the cached token makes the next init request a new token instead of
                // reusing the one that failed.
                putString2Sp("snore_pillow_token", "")
                myLog("初始化失败 $code $msg")
                // The first failure retries once with a new token and keeps the wait dialog up.
                // initErrorCount is never reset, so later failures go by code. 100010100 retries
                // once more without a dialog; a further 100010100 shows the failure dialog.
                if (initErrorCount <= 0) {
                    init()
                    initErrorCount++
                } else {
                    when (code) {
                        100022010 -> {
                            showDeviceNotBindDialog("设备未绑定，请重新绑定")
                            // The unbound code gets its own message and also posts the "ref"
                            // event.
                            postEvent("ref")
                        }
                        100010100 -> {
                            if (initErrorCount++ <= 1) init() else showDeviceNotBindDialog("设备初始化失败${code}，请重试")
                        }
                        else -> {
                            showDeviceNotBindDialog("设备初始化失败${code}，请重试")
                        }
                    }
                    // On the 100010100 retry path the dialog is dismissed here. It reappears when
                    // the new token reaches initDevice.
                    WaitDialog.dismiss()
                }
            }
        })
    }

    /**
     * 显示设备未绑定Dialog
     */
    fun showDeviceNotBindDialog(msg: String) {
        // The dialog has only a confirm button. It is made non-cancelable after showing, and its
        // dismiss listener does nothing.
        val dialog = HintDialog.Builder(activity)
            .setMessage(msg)
            .setPositiveButton(
                "确定"
            )
            .create()
        dialog.show()
        dialog.setCancelable(false)
        dialog.setOnDismissListener {
        }
    }

    /**
     * Second step of the connect sequence, reached only for an online device. A failure is only
     * logged and closes the wait dialog, without a message to the user.
     */
    private fun initProtocol(deviceBean: RenteviaDeviceBean) {
        DeviceManager.getInstance().initProtocol(deviceBean, object : OnProtocolListener {
            override fun onSuccess(p0: Void?) {
                getConfigData(deviceBean)
            }

            override fun onFailed(code: Int, msg: String?) {
                myLog("initProtocol onFailed: $code $msg")
                WaitDialog.dismiss()
            }
        })
    }

    private fun getConfigData(deviceBean: RenteviaDeviceBean) {
        // The lookup uses the activity's deviceId, not the id of the device bean. On success, the
        // bean is given to CmdManager before any command can reach the device.
        DeviceManager.getInstance().getConfigData(
            deviceId,
            object : OnGetConfigListener {
                override fun onSuccess(data: ControlDataBean?) {
                    CmdManager.getInstance().setDeviceBean(deviceBean)
                    WaitDialog.dismiss()
                    // The !! throws if the SDK reports success with null data.
                    initDialog(data!!)
                    myLog("getConfigData:$data")
                    getDeviceRunData()
                }

                override fun onFailed(code: Int, msg: String?) {
                    myLog("getConfigData onFailed:$code $msg")
                    WaitDialog.dismiss()
                    showToast("设备初始化失败，请重试")
                }
            })
    }

    private fun getDeviceRunData() {
        // Starts the device stream. The first run data closes the wait dialog, and each control
        // callback pushes new control state into initDialog.
        DeviceManager.getInstance().start(deviceId, object : OnControlAndRunDataListener {
            override fun onSuccess(p0: RunDataBean) {
                WaitDialog.dismiss()
            }

            override fun controlCallBack(controlData: ControlDataBean?) {
                initDialog(controlData!!)
            }

            override fun onFailed(code: Int, msg: String?) {
                WaitDialog.dismiss()
                myLog("getDeviceRunData $code $msg")
            }
        })
    }

    /**
     * Created lazily by initDialog or showSettingDialog, then reused so that later control data
     * refreshes the same instance.
     */
    private var helpSleepSettingDialog: HelpSleepSettingDialog? = null

    /**
     * Latest control state from the device. It stays null until getConfigData succeeds.
     */
    private var controlDataBean: ControlDataBean? = null

    private fun initDialog(controlData: ControlDataBean) {
        // A mode value of 1 means help-sleep is running, so the button offers to stop it. Any
        // other value offers to start it.
        if (controlData.base_Mac_ModeSet_Null == 1) {
            btn_start_help_sleep.text = getString(R.string.stop_help_sleep)
        } else {
            btn_start_help_sleep.text = getString(R.string.start_help_sleep)
        }
        controlDataBean = controlData
        // The first control data builds the dialog and later data refreshes it through ref, so an
        // open dialog shows current values.
        if (helpSleepSettingDialog == null) {
            helpSleepSettingDialog = HelpSleepSettingDialog(controlDataBean)
        } else {
            helpSleepSettingDialog!!.ref(controlData)
        }
    }

    private fun showSettingDialog() {
        if (helpSleepSettingDialog == null) {
            // If the settings are opened before any control data arrives, the dialog is built with
            // a null bean.
            helpSleepSettingDialog = HelpSleepSettingDialog(controlDataBean)
        }
        // Command results from the dialog come back to this activity's onSuccess and onFailed, the
        // same callbacks used by the mode button.
        helpSleepSettingDialog?.setOnDeviceControlResultListener(this)
        helpSleepSettingDialog?.show(supportFragmentManager, "setting")
    }

    /**
     * Shared result callback for every command this activity or the settings dialog sends.
     */
    override fun onSuccess(p0: Void?) {
        showToast("指令下发成功")
    }

    override fun onFailed(code: Int, msg: String?) {
        myLog("指令下发失败 $code $msg")
        when (code) {
            // Only code 100022007 is reported as a timeout. All other codes show the generic
            // failure.
            100022007 -> {
                showToast("指令下发超时")
            }
            else -> {
                showToast("指令下发失败")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The NoClassDefFoundError catch lets teardown go on to the EventBus unregister and the
        // timer stop, even if the SDK classes cannot be loaded.
        try {
            DeviceManager.getInstance().stop(deviceId)
            RenteviaSdk.onTerminate()
        } catch (e: NoClassDefFoundError) {
            myLog(e.message)
        }
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        stopTimer()
    }

    //计时器用来防止SDK未返回，一直转圈
    private var timeOutTimer: Timer? = null

    private fun startTimer() {
        // Cancels any pending timeout first, so at most one timer is scheduled. After that, the
        // null check below always passes.
        stopTimer()
        if (timeOutTimer == null) {
            timeOutTimer = Timer()
            // After 30000 ms, or 30 seconds, the wait dialog closes even if no SDK callback has
            // arrived.
            timeOutTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own thread, so the dismiss is posted to the main thread.
                    runOnUiThread { WaitDialog.dismiss() }
                }
            }, 30000)
        }
    }

    private fun stopTimer() {
        // Cancelling also ends the Timer's thread. Clearing the field lets startTimer create a new
        // one.
        if (timeOutTimer != null) {
            timeOutTimer!!.cancel()
            timeOutTimer = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: UnBindEvent) {
    }

    companion object {

        fun actionStart(deviceId: String) {
            ARouter.getInstance().build("/snore_pillow/SnorePillowMainActivity")
                .withString("deviceId", deviceId).navigation()
        }
    }
}
