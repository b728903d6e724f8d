/*
 * Runs the settings screen for a T10 mattress device. onCreate reads the intent extras and wires
 * each row's click handler. Every onResume sends updateDevice(false) and getDeviceInfo together,
 * and their replies fill the version, name and code views and decide whether the firmware button
 * shows. The fields are shared state: machineCode comes from the intent and keys every request;
 * deviceId and machineInfoNo arrive from getDeviceInfo and are reused by renaming; deviceIsOnline
 * comes from a sticky EventBus event. Unbinding uses a separate OkGo DELETE call that posts
 * refresh events and then finishes the screen.
 */
package com.cylezo.device.t10Mattress.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.event.UnBindDeviceAndFinishEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.showToast
import com.cylezo.configdevice.bean.DeviceInfo
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.device.R
import com.cylezo.device.net.DeviceApi
import com.cylezo.t10blelibrary.event.T10OnlineState
import com.cylezo.t11.net.T11Api
import com.cylezo.uikit.FirmwareUpdateDialog
import kotlinx.android.synthetic.main.activity_t10_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleDevice/T10SettingActivity")
class T10SettingActivity : BaseActivity() {

    /**
     * Empty when the "machineCode" extra is missing. It keys the device info, firmware and unbind
     * requests and the Wi-Fi detection screen.
     */
    private var machineCode = ""
    /**
     * Replaced only when the "deviceName" extra is present, and passed to ScanWifiListActivity. A
     * rename changes the name view but not this field.
     */
    private var deviceName = "示例T10智能床垫"
    /**
     * When true, onCreate starts a firmware update straight away. onResume later still runs its
     * own updateDevice(false) check.
     */
    private var isUpdate = false
    /**
     * Kept in a field so the listener callbacks can dismiss it. A new instance replaces it on
     * every tap of the update row.
     */
    var dialog: FirmwareUpdateDialog? = null
    /**
     * Filled by getDeviceInfo and sent back unchanged inside the rename request body.
     */
    private var machineInfoNo = ""

    /**
     * Stays 0 until getDeviceInfo succeeds. A smart bedroom tap or a rename before then uses 0.
     */
    private var deviceId = 0
    /**
     * Starts true, so the Wi-Fi state row opens detection until a T10OnlineState event reports the
     * device offline.
     */
    private var deviceIsOnline = true
    /**
     * Cleared when the device code lacks "C300". Nothing here sets it back to true, so the update
     * button stays hidden for the rest of this activity's life.
     */
    private var updateAllowed = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_t10_setting)


        // Registration is guarded against a second register call. Because the subscriber is
        // sticky, the last posted T10OnlineState is delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (null != intent.getStringExtra("deviceName")) {
            deviceName = intent.getStringExtra("deviceName") ?: ""
        }
        isUpdate = intent.getBooleanExtra("isUpdate", false)
        machineCode = intent.getStringExtra("machineCode") ?: ""
        titleView.setTitle("设置")
        if (isUpdate) {
            updateDevice(true)
        }
        user_guide_btn.setOnClickListener {
            toUserGuide()
        }
        control_guide_btn.setOnClickListener {
            // Only resets the shared-preference flag "t10_show_guide" and shows a toast; nothing
            // is opened from this row.
            putBooleanToSp("t10_show_guide", false)
            showToast("请打开睡感调节查看")
        }
        unbind_cv.setOnClickListener {
            showUnBindDialog()
        }
        titleView.setOnClickLeft {
            finish()
        }

        t10_update_tv.setOnClickListener {
            myLog("dialog is show")
            // Confirming dismisses the dialog and then calls updateDevice(true), the same path
            // taken when the isUpdate extra is set.
            dialog =
                FirmwareUpdateDialog(object : FirmwareUpdateDialog.OnDialogClickListener {
                    override fun onClickCancel() {
                        myLog("onClickCancel")
                        dialog?.dismiss()
                    }

                    override fun onClickConfirm() {
                        myLog("onClickConfirm")
                        dialog?.dismiss()
                        updateDevice(true)
                    }
                })
            dialog?.show(supportFragmentManager, "firmwareUpdate")
        }
        t10_device_name_rl.setOnClickListener {
            showInputDialog(getString(R.string.t11_please_input_name))
        }
        t10_config_wifi_rl.setOnClickListener {
            // Location services must be on before the Wi-Fi scan screen opens; otherwise only a
            // toast is shown.
            if (!Utils.isLocationEnabled(activity)) {
                showToast("请开启定位服务")
            } else {
                ScanWifiListActivity.actionStart(deviceName, DeviceType.T10)
            }
        }
        t10_config_wifi_state_rl.setOnClickListener {
            if (deviceIsOnline) {

                WifiDetectionActivity.actionStart(machineCode)

            } else {
                showToast("设备需要连接wifi才能使用")
            }
        }
        t10_smart_bedroom_rl.setOnClickListener {
            // The id goes out as a string, so it is "0" if device info has not loaded yet.
            postEvent(GoToFlutterPageEvent("", "WisdomBedroom", deviceId.toString()))
        }
        // Shows the Wi-Fi name cached in preferences; getDeviceInfo reads the same key again on
        // each resume.
        t10_wifi_name_tv.text = getStringBySp("t10_config_wifi")
    }

    //请求设备详情
    fun getDeviceInfo() {
        // The reply is observed on the main thread via ioToMain. A null programVersion shows "--",
        // and a version such as 1.2 shows "v 1.2". INVISIBLE hides the update button but keeps its
        // layout space.
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .getDeviceInfo(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                runOnUiThread {
                    deviceId = it.obj.id
                    machineInfoNo = it.obj.machineInfo.no
                    if (it.obj.programVersion != null) {
                        t10_device_version_tv.text = "v " + it.obj.programVersion
                    } else {
                        t10_device_version_tv.text = "--"
                    }
                    t10_wifi_name_tv.text = getStringBySp("t10_config_wifi")
                    t10_device_name_tv.text = it.obj.name
                    t10_machine_code_tv.text = it.obj.codeX
                    if (!it.obj.codeX.contains("C300")) {
                        updateAllowed = false
                        t10_update_tv.visibility = View.INVISIBLE
                    }

                }

            }, {
                // On failure only a network error tip appears, and the fields keep their earlier
                // values.
                it.printStackTrace()
                showTipDialog(getString(R.string.neterrer), TipDialog.TYPE.ERROR)
            })
    }

    private fun showTipDialog(message: String, type: TipDialog.TYPE) {
        TipDialog.show(this, message, type)
    }


    /**
     * 跳转到使用指南
     */
    private fun toUserGuide() {
        // Opens the shared web view route with a fixed title and URL passed as extras.
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
            .withString("title", "使用指南")
            .withString("url", "https://web.vendor.example/#/wc/detail")
            .navigation(this)
    }


    /**
     * 解绑弹窗
     */
    private fun showUnBindDialog() {
        MessageDialog.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setTitle("提示")
            .setMessage("确定解绑设备")
            .setOkButton("确定") { baseDialog, v ->
                unbindNet(machineCode)
                false
            }
            .setCancelButton(
                "取消"
            ) { baseDialog, v -> false }
            .show()


    }

    /**
     * 解绑设备接口
     */
    private fun unbindNet(deviceId: String) {
        // The parameter named deviceId actually receives machineCode from showUnBindDialog. The
        // URL is the server address plus UNBIND_DEVICE plus "/" plus that code.
        WaitDialog.show(this, "解绑中...")
        OkGo.delete<String?>(NetManager.getServerIp() + NetManager.UNBIND_DEVICE + "/" + deviceId)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    val jsonObject = JSONObject.parseObject(response.body())
                    // Only the code "OK" counts as success. RefreshBindDeviceEvent is posted
                    // sticky at once and again after 1500 ms, together with
                    // UnBindDeviceAndFinishEvent and a success tip. When the tip is dismissed,
                    // ReportRefreshEvent is posted and the screen finishes.
                    if ("OK" == jsonObject.getString("code")) {
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        val handler = Handler()
                        handler.postDelayed({
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            EventBus.getDefault().post(UnBindDeviceAndFinishEvent())
                            TipDialog.show(
                                this@T10SettingActivity,
                                "解绑成功！",
                                TipDialog.TYPE.SUCCESS
                            )
                                .setOnDismissListener {
                                    EventBus.getDefault().postSticky(ReportRefreshEvent())
                                    finish()
                                }
                        }, 1500)
                    } else {
                        // For any other code, the server's message field is shown as an error tip
                        // and the screen stays open.
                        TipDialog.show(
                            this@T10SettingActivity,
                            jsonObject.getString("message"),
                            TipDialog.TYPE.ERROR
                        )
                            .setOnDismissListener { }
                    }
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    TipDialog.show(this@T10SettingActivity, "服务器异常", TipDialog.TYPE.ERROR)
                        .setOnDismissListener { }
                }
            })
    }


    //更新固件
    fun updateDevice(execute: Boolean) {
        Log.e("Txxyyy", "machineCode:" + machineCode)
        // The request body carries machineCode, type "1" and the execute flag. False only checks
        // for an update; true also opens the update screen on success.
        RetrofitHelper.getInstance()
            .create(DeviceApi::class.java)
            .updateDevice(
                RetrofitHelper.Params2RequestBody()
                    .addParams("machineCode", machineCode)
                    .addParams("type", "1")
                    .addParams("execute", execute)
                    .buildParams()
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(response: BaseBean) {
                    // An ok reply shows the update button unless the device info ruled it out, and
                    // any other reply removes it with GONE. FirmwareUpdateActivity opens only when
                    // execute is true.
                    if (response.isOk) {
                        if (execute) {
                            ARouter
                                .getInstance()
                                .build("/moduleDevice/FirmwareUpdateActivity")
                                .navigation(activity)
                        }
                        if (updateAllowed) {
                            t10_update_tv.visibility = View.VISIBLE
                        }
                    } else {
                        t10_update_tv.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Input is capped at 20 characters, and the current name is used as the hint. Blank input and
     * input with symbols each show a toast; otherwise the view updates right away and the new name
     * is sent.
     */
    private fun showInputDialog(messge: String) {
        HintDialog.Builder(this)
            .setMessage(messge)
            .setMessageColor(Color.BLACK)
            .setEditMaxLength(20)
            .setEditTextHint(t10_device_name_tv.text.toString())
            .setNeutralButtonColor(Color.parseColor("#E2B780"))
            .setPositiveButtonTextColor(Color.parseColor("#272727"))
            .setNeutralButton(getString(com.cylezo.t11.R.string.cancel))
            .setPositiveButton(
                getString(com.cylezo.t11.R.string.confirm),
                object : HintDialog.Builder.OnButtonClickListener {
                    override fun onClick(v: View, etView: EditText?) {
                        if (!etView!!.text.toString().isBlank()) {
                            if (checkIsContainsSymbols(etView.text.toString())) {
                                showToast("请勿输入特殊字符或空格")
                            } else {
                                t10_device_name_tv.text = etView.text.toString()
                                t10_device_name_tv.text?.let { updateDeviceName(it.toString()) }
                            }
                        } else {
                            showToast("请输入正确的名称")
                        }
                    }

                })
            .show()
    }

    /**
     *  修改名称
     */
    private fun updateDeviceName(name: String) {
        // The body combines the deviceId and machineInfoNo from the last getDeviceInfo reply with
        // the new name. deviceId is also passed as the first argument of the call.
        val mT11DeviceInfo = DeviceInfo(deviceId, machineCode)
        mT11DeviceInfo.machineInfoNo = machineInfoNo
        mT11DeviceInfo.name = name
        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .updateDevice(
                deviceId,
                RetrofitHelper.Params2RequestBody().buildObject(mT11DeviceInfo)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean) {
                    // Success posts a sticky refresh so bound-device lists reload. Failure shows
                    // the reply code itself as the error text.
                    if (t.isOk) {
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        TipDialog.show(activity, getString(R.string.ac_update_success), TipDialog.TYPE.SUCCESS)
                    } else {
                        TipDialog.show(activity, t.code, TipDialog.TYPE.ERROR)
                    }
                }
            })
    }

    //返回设备在线的状态
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun deviceIsOnlineState(event: T10OnlineState) {
        // Delivered on the main thread, including any sticky value that was posted before this
        // screen registered.
        deviceIsOnline = event.isOnline
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onResume() {
        super.onResume()
        // Both requests run in parallel. If the update check returns first, it may set the button
        // VISIBLE, and then the device info hides it for non-"C300" codes. If the device info
        // returns first, updateAllowed is already false and the check leaves the button hidden.
        updateDevice(false)
        getDeviceInfo()
    }

}
