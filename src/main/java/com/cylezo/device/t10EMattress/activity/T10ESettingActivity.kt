/*
 * Settings screen for a T10E mattress device, identified by a machine code passed in through the
 * router. Each resume fetches the device record and asks the server about newer firmware. The
 * record fills deviceId and machineInfoNo, which the rename request later sends back, and the
 * update check fills fileUrl and version, which are handed to the firmware screen. Clicks lead to
 * renaming, unbinding, a firmware update (only while the Bluetooth link is up, and after a storage
 * permission check) or clearing a guide flag. Unbinding deletes the binding on the server, posts
 * refresh events and closes this screen together with the manager screen.
 */
package com.cylezo.device.t10EMattress.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cylezo.blackadjust.bean.DeviceInfoBean
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.event.UnBindDeviceAndFinishEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.showToast
import com.cylezo.configdevice.bean.DeviceInfo
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.device.R
import com.cylezo.device.net.DeviceApi
import com.cylezo.t10blelibrary.ble.T10EBleManager
import com.cylezo.t10blelibrary.cmd.T10EBleCmdUtils
import com.cylezo.t10blelibrary.protocol.T10EProtocol
import com.cylezo.t11.net.T11Api
import com.cylezo.uikit.UITitleView
import kotlinx.android.synthetic.main.activity_t10e_setting.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/moduleDevice/T10ESettingActivity")
class T10ESettingActivity : BaseActivity() {
    companion object {
        /**
         * Navigates by the same path as the Route annotation, so the extra named machineCode is
         * the one onCreated reads back.
         */
        fun actionStart(machineCode: String) {
            ARouter.getInstance()
                .build("/moduleDevice/T10ESettingActivity")
                .withString("machineCode",machineCode)
                .navigation()
        }
    }

    /**
     * Machine code of the device; it goes into the device info and unbind requests and decides the
     * firmware type in checkUpdate.
     */
    private var machineCode: String  = ""
    /**
     * Filled from the device record in getDeviceInfo and sent back unchanged when renaming.
     */
    private var machineInfoNo = ""

    /**
     * Download address of newer firmware; checkUpdate sets it only when the server version differs
     * from T10EProtocol.version.
     */
    private var fileUrl = ""

    private var version = ""

    /**
     * Server id of the device; it stays 0 until getDeviceInfo succeeds, and updateDeviceName puts
     * it both in the request path and in the body.
     */
    private var deviceId = 0

    override fun getContentLayout(): Int? {
        return R.layout.activity_t10e_setting
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // A missing extra is replaced by an empty string rather than left null.
        machineCode = intent.getStringExtra("machineCode") ?: ""
        title_view.setTitle("设置")

        title_view.setLeftIvResAndOnClick {
            finish()
        }

        unbind_cv.setOnClickListener(this)
        t10e_device_name_rl.setOnClickListener(this)
        t10e_update_tv.setOnClickListener(this)
        t10e_control_guide_btn.setOnClickListener(this)
        t10e_user_guide_btn.setOnClickListener(this)


    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.unbind_cv -> {
                showUnBindDialog()
            }
            R.id.t10e_device_name_rl -> {
                val string = getString(R.string.t11_please_input_name)
                showInputDialog(string)
            }
            R.id.t10e_update_tv -> {
                // A firmware update needs a live Bluetooth connection; the dialog's confirm
                // callback goes through the permission dispatcher, which calls firmwareUpdate once
                // storage access is held.
                if (T10EBleManager.getConnectState()) {
                    //更新固件
                    RequestPermissionDialog.showFirmwareDialog(getActivity()) {
                        firmwareUpdateWithPermissionCheck()
                    }
                } else {
                    showToast(this, "蓝牙断开连接")
                }

            }
            R.id.t10e_user_guide_btn -> {
            }
            R.id.t10e_control_guide_btn -> {

                // Stores false under the guide key, and the toast tells the user to open the
                // sleep-feel adjustment to see the guide.
                putBooleanToSp("t10e_show_guide", false)
                showToast(this, "请打开睡感调节查看")
            }
        }

    }

    private fun showInputDialog(messge: String) {
        // The current name from the label is passed in as the edit hint.
        HintDialog.Builder(this)
            .setMessage(messge)
            .setMessageColor(Color.BLACK)
            //最多输入20个字符
            .setEditMaxLength(20)
            //设置初始文本
            .setEditTextHint(t10_device_name_tv.text.toString())
            .setNeutralButtonColor(Color.parseColor("#E2B780"))
            .setPositiveButtonTextColor(Color.parseColor("#272727"))
            .setNeutralButton(getString(com.cylezo.t11.R.string.cancel))
            .setPositiveButton(getString(com.cylezo.t11.R.string.confirm), object : HintDialog.Builder.OnButtonClickListener {
                override fun onClick(v: View, etView: EditText?) {
                    // Blank input is rejected first, then input containing symbols or spaces; only
                    // a name that passes both checks is shown and sent.
                    if (!etView!!.text.toString().isBlank()) {
                        //检测是否含有特殊
                        if (checkIsContainsSymbols(etView.text.toString())) {
                            showToast(this@T10ESettingActivity, "请勿输入特殊字符或空格")
                        } else {
                            // The label changes before the server answers, and the next line reads
                            // the name back from the label for the request.
                            t10_device_name_tv.text = etView.text.toString()
                            t10_device_name_tv.text?.toString()?.let { updateDeviceName(it) }
                        }

                    } else {
                        showToast(this@T10ESettingActivity, "请输入正确的名称")
                    }
                }
            })
            .show()
    }

    /**
     * Results arrive on the main thread through ioToMain; the id and machine info number are
     * stored for renaming before the labels refresh. Any failure shows the generic network error
     * tip.
     */
    fun getDeviceInfo() {
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .getDeviceInfo(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val deviceInfoBean = it
                runOnUiThread {
                    deviceId = deviceInfoBean.obj.id
                    machineInfoNo = deviceInfoBean.obj.machineInfo.no
                    refreshUI(deviceInfoBean)
                }
            }, {
                it.printStackTrace()
                val message = getString(R.string.neterrer)
                showTipDialog(message, TipDialog.TYPE.ERROR)
            })
    }

    private fun checkUpdate() {


        var type = ""
        // Picks the firmware type from the machine code: codes containing SE0000 or CE0000 get
        // airBedT10EMcuBin, and codes containing DE0000 get uabt10eMcuBin. For example, a code
        // containing only DE0000 fails the first two tests and reaches the third. If nothing
        // matches, type stays empty and is still sent.
        if (machineCode.contains("SE0000")) {
            type = "airBedT10EMcuBin"
        } else  if (machineCode.contains("CE0000")) {
            type = "airBedT10EMcuBin"
        } else if (machineCode.contains("DE0000")) {
            type = "uabt10eMcuBin"
        }



        // Sends the protocol's current version with the type; the server message of every
        // successful response is toasted.
        RetrofitHelper.getInstance()
            .create(DeviceApi::class.java)
            .checkUpdate(T10EProtocol.version, type)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val bean = it
                showToast(this, bean.message)
                // The update button is shown, and fileUrl and version are set, only when the
                // server answers OK with a version different from T10EProtocol.version; any other
                // answer hides it.
                if (bean.isOk) {
                    //服务器有更新
                    if (T10EProtocol.version != bean.obj.version) {
                        //版本不一致表示有更新
                        t10e_update_tv.visibility = View.VISIBLE
                        fileUrl = bean.obj.url
                        version = bean.obj.version
                    } else {
                        t10e_update_tv.visibility = View.GONE
                    }
                } else {
                    t10e_update_tv.visibility = View.GONE
                }
            }, {
                it.printStackTrace()
                val message = getString(R.string.neterrer)
                showTipDialog(message, TipDialog.TYPE.ERROR)
            })

    }

    private fun refreshUI(deviceInfoBean: DeviceInfoBean) {
        t10_device_name_tv.text = deviceInfoBean.obj.name
        // The version shown comes from T10EProtocol, not from the device record.
        t10e_device_version_tv.text = "v ${T10EProtocol.version}"
        t10e_machine_code_tv.text = machineCode
    }

    private fun showTipDialog(message: String, type: TipDialog.TYPE) {
        TipDialog.show(this, message, type)
    }

    private fun updateDeviceName(name: String) {
        // The body carries deviceId and machineInfoNo from getDeviceInfo, which must have
        // succeeded for the request to hold the real id.
        val device = DeviceInfo(deviceId, machineCode)
        device.machineInfoNo = machineInfoNo
        device.name = name
        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .updateDevice(deviceId, RetrofitHelper.Params2RequestBody().buildObject(device))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean) {
                    if (t.isOk) {
                        // A sticky event is kept by the bus, so subscribers that register later
                        // still receive this refresh.
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        TipDialog.show(this@T10ESettingActivity, getString(R.string.ac_update_success), TipDialog.TYPE.SUCCESS)
                    } else {
                        // On failure, the tip shows the response code rather than a message.
                        TipDialog.show(this@T10ESettingActivity, t.code, TipDialog.TYPE.ERROR)
                    }
                }
            })
    }

    private fun showUnBindDialog() {
        // Confirming calls unbindNet with the machine code; cancelling sends nothing.
        MessageDialog.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setTitle("提示")
            .setMessage("确定解绑设备")
            .setOkButton("确定") { baseDialog, v ->
                unbindNet(machineCode)
                false
            }
            .setCancelButton("取消") { baseDialog, v ->
                false
            }
            .show()
    }

    /**
     * The parameter shadows the deviceId field: callers pass the machine code, which becomes the
     * last segment of the DELETE path.
     */
    private fun unbindNet(deviceId: String) {
        WaitDialog.show(this, "解绑中...")
        OkGo.delete<String>(NetManager.getServerIp() + NetManager.UNBIND_DEVICE + "/" + deviceId)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    val result = JSONObject.parseObject(response.body())
                    // Success means the JSON body's code field equals OK; the user-guide flag is
                    // then cleared and a sticky refresh is posted at once.
                    if ("OK" == result.getString("code")) {
                        putBooleanToSp("CHANGE_USER_GUIDE", false)
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        // After 1500 ms the refresh is posted again, the unbind-and-finish event
                        // goes out and a success tip appears. Dismissing that tip finishes the
                        // manager activity and this one and posts a sticky report refresh.
                        Handler().postDelayed({
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            EventBus.getDefault().post(UnBindDeviceAndFinishEvent())
                            TipDialog.show(this@T10ESettingActivity, "解绑成功！", TipDialog.TYPE.SUCCESS)
                                .setOnDismissListener {
                                    //要关闭两个activity
                                    ActivityAndFragmentStack.finishActivity(T10EManagerActivity::class.java)
                                    EventBus.getDefault().postSticky(ReportRefreshEvent())
                                    finish()
                                }
                        }, 1500)
                    } else {
                        // When the code is not OK, the server's message field is shown as the
                        // error.
                        TipDialog.show(this@T10ESettingActivity, result.getString("message"), TipDialog.TYPE.ERROR)
                            .setOnDismissListener {

                            }
                    }
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    // Network or HTTP errors show a generic server error tip after the callback's
                    // own handling.
                    TipDialog.show(this@T10ESettingActivity, "服务器异常", TipDialog.TYPE.ERROR)
                        .setOnDismissListener {

                        }
                }
            })
    }

    //更新固件
    fun firmwareUpdate() {
        // Uses the fileUrl and version captured by the latest checkUpdate that found a differing
        // version.
        T10EFirmwareUpdateActivity.actionStart(fileUrl, version)
    }

    /**
     * Called by the dispatcher when storage permission is refused but can still be asked for
     * again.
     */
    fun showDenied() {
        //权限被拒绝
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * Called when the system will no longer show the request; the text matches showDenied.
     */
    fun showNeverAsk() {
        //用户拒绝了申请
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    /**
     * 查询设备信息
     */
    private fun queryDeviceInfo() {

        // Writes the device query command through the Bluetooth manager.
        T10EBleManager.writeCmd(T10EBleCmdUtils.sendQueryDevice())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so returning from the firmware screen or elsewhere
        // reloads the name, version and update button.
        getDeviceInfo()
        checkUpdate()
    }


}
