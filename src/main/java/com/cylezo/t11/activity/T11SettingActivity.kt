/*
 * Shows and edits the settings of one device, identified by a machine code that arrives as an
 * ARouter extra. Each time the screen resumes, getDeviceInfo fills the labels and stores deviceId
 * and machineInfoNo. updateDevice(false) runs at the same moment and asks the server whether a
 * firmware update exists, to decide if the update entry stays shown. Renaming sends the stored
 * deviceId and machineInfoNo, so it depends on a device-info response having arrived first.
 * Unbinding and renaming both post a sticky RefreshBindDeviceEvent so other screens can refresh
 * their device list.
 */
package com.cylezo.t11.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.UnBindDeviceAndFinishEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.configdevice.bean.DeviceInfo
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.t11.R
import com.cylezo.t11.bean.DeviceInfoBean
import com.cylezo.t11.bean.E6UpdateBean
import com.cylezo.t11.net.T11Api
import com.cylezo.uikit.FirmwareUpdateDialog

import kotlinx.android.synthetic.main.activity_t11_setting.*

import org.greenrobot.eventbus.EventBus

import java.util.Locale

/**
 * The route path must match the string built in actionStart, or navigation finds no target.
 */
@Route(path = "/t11/T11SettingActivity")
class T11SettingActivity : BaseActivity() {

    companion object {
        /**
         * Puts the machine code under the "MACHINE_CODE" key, the same key that create reads back.
         */
        fun actionStart(machineCode: String) {
            ARouter.getInstance()
                .build("/t11/T11SettingActivity")
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }
    }

    /**
     * Holds 0 until getDeviceInfo succeeds, and updateDeviceName sends whatever value is held at
     * that moment.
     */
    private var deviceId: Int = 0
    /**
     * Set from the device-info response together with deviceId, and copied into the rename request
     * body.
     */
    private var machineInfoNo: String = ""
    private var machineCode: String = ""

    override fun setLayout(): Int = R.layout.activity_t11_setting

    override fun create(savedInstanceState: Bundle?) {
        titleView.setTitle("设置")
        // The !! throws if the screen is opened without the extra, so callers are expected to go
        // through actionStart.
        machineCode = intent.getStringExtra("MACHINE_CODE")!!
        // The entry starts visible, and only the updateDevice callbacks or a confirmed update hide
        // it.
        t11_update_tv.visibility = View.VISIBLE
    }

    override fun setListener() {
        titleView.setLeftIvResAndOnClick { finish() }
        //解绑
        unbind_cv.setOnClickListener {
            WaitDialog.show(getActivity(), "")
            RetrofitHelper.getInstance().create(T11Api::class.java)
                .unBindDevice(machineCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<BaseBean>() {
                    override fun onResult(t: BaseBean) {
                        t.run {
                            // Success and a "NOT_PERMISSION" code both run the same branch: the
                            // device is treated as removed and the screen closes.
                            if (t.isOk) {
                                //解绑应该发送给首页
                                EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                                EventBus.getDefault().post(UnBindDeviceAndFinishEvent())
                                TipDialog.show(
                                    getActivity(),
                                    getString(R.string.t11_unbind_success),
                                    TipDialog.TYPE.SUCCESS
                                ).setOnDismissListener {
                                    // Finishing waits for the tip to be dismissed, so the user
                                    // sees the result before the screen closes.
                                    this@T11SettingActivity.finish()
                                }
                            } else {
                                if (t.code == "NOT_PERMISSION") {
                                    //解绑应该发送给首页
                                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                                    EventBus.getDefault().post(UnBindDeviceAndFinishEvent())
                                    TipDialog.show(
                                        getActivity(),
                                        getString(R.string.t11_unbind_success),
                                        TipDialog.TYPE.SUCCESS
                                    ).setOnDismissListener {
                                        this@T11SettingActivity.finish()
                                    }
                                } else {
                                    // Any other failure shows the server's message and leaves the
                                    // screen open.
                                    TipDialog.show(getActivity(), this.message, TipDialog.TYPE.WARNING)
                                }
                            }
                        }
                    }
                })
        }

        //t11固件升级
        t11_update_tv.setOnClickListener {
            val firmwareUpdateDialog =
                FirmwareUpdateDialog(object : FirmwareUpdateDialog.OnDialogClickListener {
                    override fun onClickCancel() {
                        myLog("onClickCancel")
                    }

                    override fun onClickConfirm() {
                        myLog("onClickCancel")
                        // Calling with true asks the server to run the update, and hiding the
                        // entry stops a second request from the same screen.
                        this@T11SettingActivity.updateDevice(true)
                        t11_update_tv.visibility = View.INVISIBLE
                    }
                })
            firmwareUpdateDialog.show(supportFragmentManager, "firmwareUpdate")
        }

        //配网
        t11_config_wifi_rl.setOnClickListener {
        }

        //面板状态
        t11_check_rl.setOnClickListener {
            T11CheckActivity.actionStart(machineCode)
        }

        //修改名称
        t11_device_name_rl.setOnClickListener {
            val inputDialog = getString(R.string.t11_please_input_name)
            showInputDialog(inputDialog)
        }

        //产品介绍
        product_introduce_rl.setOnClickListener {
            ProductIntroduceActivity.actionStart()
        }
    }

    /**
     * This runs on every return to the screen, for example after the check screen, so the labels
     * and the update entry are reloaded. The two requests are independent and either may finish
     * first.
     */
    override fun onResume() {
        super.onResume()
        getDeviceInfo()
        updateDevice(false)
    }

    /**
     *得到设备信息
     */
    private fun getDeviceInfo() {
        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .getDeviceInfo(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<DeviceInfoBean>() {
                override fun onResult(t: DeviceInfoBean) {
                    // When obj is null, no label or field changes, and the values from the last
                    // response stay in place.
                    t.obj?.run {
                        deviceId = this.id
                        machineInfoNo = this.machineInfo.no
                        t11_device_name_tv.text = this.name
                    }
                    t.obj?.config?.run {
                        t11_wifi_name_tv.text = this.wifiName
                    }
                    t.obj?.programVersion?.run {
                        t11_device_version_tv.text = this
                    }

                    t.obj?.let {
                        // The label that looks like a machine-code field is filled with wifiMac,
                        // not with the machineCode extra.
                        t11_machine_code_tv.text = it.wifiMac
                    }

                }
            })
    }

    /**
     * 显示输入Dialog
     * @param message String
     */
    private fun showInputDialog(message: String) {
        // The current name is used as the input hint, and input is capped at 20 characters.
        HintDialog.Builder(getActivity()).setMessage(message).setMessageColor(Color.BLACK)
                .setEditMaxLength(20)
                .setEditTextHint(t11_device_name_tv.text.toString())
                .setNeutralButtonColor(Color.parseColor("#E2B780"))
                .setPositiveButtonTextColor(Color.parseColor("#272727"))
                .setNeutralButton(getString(R.string.cancel))
                .setPositiveButton(getString(R.string.confirm),
                    object : HintDialog.Builder.OnButtonClickListener {
                        override fun onClick(v: View, etView: EditText?) {
                            //判空,长度为1-20
                            if (etView!!.text.toString().isNotBlank() && etView.text.toString().length <= 20) {
                                //得到输入框并判断是否含特殊字符和空格
                                if (etView.text.toString()
                                        .checkIsContainsSymbols()
                                ) {
                                    // Returning here skips the rename request entirely, so nothing
                                    // is sent for names with symbols or spaces.
                                    showToast("请勿输入特殊字符或空格")
                                    return
                                }

                                // The label changes once the server accepts the new name.
                                //调用修改名称接口
                                updateDeviceName(etView.text.toString())

                            } else {
                                showToast("名称不能为空，并且长度小于20")
                            }
                        }
                    })
            .show()
    }

    /**
     * 更新设备昵称
     * @param name String
     */
    private fun updateDeviceName(name: String) {
        // The request body combines the stored deviceId and machineInfoNo with the new name.
        val deviceInfo = DeviceInfo(deviceId, machineCode)
        deviceInfo.run {
            this.machineInfoNo = this@T11SettingActivity.machineInfoNo
            this.name = name
        }

        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .updateDevice(deviceId, RetrofitHelper.Params2RequestBody().buildObject(deviceInfo))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(bean: BaseBean) {
                    bean.run {
                        if (bean.isOk) {
                            // The label changes only after the server reports success, using the
                            // name passed in rather than the text field.
                            t11_device_name_tv.text = name
                            //name应该发送给首页
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))

                            TipDialog.show(
                                getActivity(),
                                getString(com.cylezo.configdevice.R.string.ac_update_success),
                                TipDialog.TYPE.SUCCESS
                            )
                        } else {
                            // On failure the dialog shows the response code rather than its
                            // message.
                            TipDialog.show(this@T11SettingActivity.getActivity(), bean.code, TipDialog.TYPE.ERROR)
                        }
                    }
                }
            })
    }



    /**
     * With sendCmd false this only asks whether an update exists. With true it asks the server to
     * perform the update and then opens E6UpdateActivity.
     */
    fun updateDevice(sendCmd: Boolean) {
        RetrofitHelper.getInstance().create(T11Api::class.java)
            .updateDevice(
                RetrofitHelper.Params2RequestBody()
                    .addParams("machineCode", machineCode.uppercase(Locale.getDefault()))
                    .addParams("execute", sendCmd)
                    .buildParams()
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<E6UpdateBean>() {
                override fun onResult(t: E6UpdateBean) {
                    if (t.isOk) {
                        if (sendCmd) {
                            E6UpdateActivity.actionStart()
                        } else {
                            // In query mode, a successful response whose obj is null or empty
                            // means there is nothing to install, so the entry is hidden.
                            if (t.obj.isNullOrEmpty())
                                t11_update_tv.visibility = View.INVISIBLE
                        }
                    }
                    // This check runs separately from the isOk branch, so a "NOT_ALLOWED" code
                    // hides the entry in both modes.
                    if (t.code == "NOT_ALLOWED")
                        t11_update_tv.visibility = View.INVISIBLE
                }
            })
    }
}
