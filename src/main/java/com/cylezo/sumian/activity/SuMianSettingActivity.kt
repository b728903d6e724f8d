/*
 * Settings screen for one bound device, identified by the MACHINE_CODE, SN, DEVICE_NAME and
 * DEVICE_ID extras. On open it fetches a help-page URL from the server and reveals the help row
 * only if one arrives. The user can rename the device through an input dialog or unbind it after a
 * confirmation dialog. Both actions send a request through RetrofitHelper and, on success, post a
 * sticky RefreshBindDeviceEvent on EventBus. Unbinding also closes SuMianMainActivity and this
 * screen.
 */
package com.cylezo.sumian.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.dialog.HintDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.sumian.R
import com.cylezo.sumian.api.Api
import com.cylezo.sumian.bean.DeviceInfo
import com.cylezo.sumian.bean.ReNameBean
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_sumian_setting.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/SuMian/SuMianSettingActivity")
class SuMianSettingActivity : BaseActivity() {
    private var unbindSubscribe: Disposable? = null
    private var machineCode: String = ""
    private var deviceName = ""
    private var sn = ""
    /**
     * -1 is the default when DEVICE_ID is missing, and updateDeviceName sends whatever value is
     * here.
     */
    private var deviceId: Int = -1
    /**
     * Help page address. It stays empty unless getUserHelp succeeds, and the help row is only made
     * visible at that moment.
     */
    private var url = ""
    override fun getContentLayout(): Int? = R.layout.activity_sumian_setting

    override fun onCreated(savedInstanceState: Bundle?) {
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        sn = intent.getStringExtra("SN")?:""
        deviceName = intent.getStringExtra("DEVICE_NAME") ?: ""
        deviceId = intent.getIntExtra("DEVICE_ID", -1)
        cv_unbind.setOnClickListener(this)
        tv_device_name.text = deviceName
        tv_device_code.text = machineCode
        title_view.setLeftIvResAndOnClick(onClick = { finish() })
        title_view.setTitle("设置")
        ll_device_name.setOnClickListener(this)
        ll_user_help.setOnClickListener(this)
        getUserHelp()
    }

    private fun getUserHelp() {
        RetrofitHelper.getInstance().create(Api::class.java)
            .getUserHelp()
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { t ->
                    if (t.data != null && t.data.length > 0) {
                        // Reached only for non-null, non-empty data. The error handler does
                        // nothing, so on failure the row keeps its layout visibility and url stays
                        // empty.
                        ll_user_help.visibility = View.VISIBLE
                        url = t.data
                    }
                },
                { _ ->

                }
            )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_unbind -> {
                showUnbindDialog()
            }

            R.id.ll_device_name -> {
                showInputDialog("请输入名称")
            }
            R.id.ll_user_help -> {
                ARouter.getInstance()
                    .build("/SuMian/SumianWebActivity")
                    .withString("URL", url)
                    .withString("TITLE", "使用帮助")
                    .navigation()
            }
        }
    }

    private fun showUnbindDialog() {
        MessageDialog.build(this).setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setTheme(DialogSettings.THEME.LIGHT).setTitle("提示").setMessage("确定解绑设备")
            .setOkButton("确定") { baseDialog, v ->
                unbindDevice()
                false
            }
            .setCancelButton("取消") { baseDialog, v ->
                false
            }.show()
    }

    private fun unbindDevice() {
        unbindSubscribe = RetrofitHelper.getInstance().create(Api::class.java)
            .unBindDevice(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { t ->
                    showToast(t.message)
                    // The server's message is toasted whether or not the unbind succeeded. Only on
                    // success are the main device screen and this screen closed.
                    if (t.isOk) {
                        // Posted sticky, so a subscriber that registers later still receives the
                        // latest refresh event.
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        ActivityAndFragmentStack.finishActivity(SuMianMainActivity::class.java)
                        finish()
                    }
                },
                { t ->
                    showToast("解绑失败，请重试")
                }
            )
    }

    private fun showInputDialog(messge: String) {
        HintDialog.Builder(this)
            .setMessage(messge)
            .setMessageColor(Color.BLACK)
            .setEditMaxLength(20)
            .setEditTextHint(tv_device_name.text.toString())
            .setNeutralButtonColor(Color.parseColor("#E2B780"))
            .setPositiveButtonTextColor(Color.parseColor("#272727"))
            .setNeutralButton("取消")
            .setPositiveButton(
                "确认",
                object : HintDialog.Builder.OnButtonClickListener {
                    override fun onClick(v: View, etView: EditText?) {
                        // Blank input is rejected before the symbol check. etView!! throws if the
                        // dialog passes no EditText.
                        if (etView!!.text.toString().isBlank()) {
                            showToast("请输入正确的名称")
                            return
                        }
                        // Input is rejected when checkIsContainsSymbols returns true; the toast
                        // tells the user not to enter special characters or spaces.
                        if (etView.text.toString().checkIsContainsSymbols()) {
                            showToast("请勿输入特殊字符或空格")
                            return
                        }
                        updateDeviceName(name = etView.text.toString())
                    }
                }
            )
            .show()
    }

    private fun updateDeviceName(name: String) {
        // The request body carries the id, the machine code, the fixed machineInfoNo "fastSleep"
        // and the new name. Other DeviceInfo fields keep whatever the constructor gives them.
        val deviceInfo = DeviceInfo(deviceId, machineCode)
        deviceInfo.machineInfoNo = "fastSleep"
        deviceInfo.name = name
        RetrofitHelper.getInstance().create(Api::class.java)
            .updateDevice(deviceId, RetrofitHelper.Params2RequestBody().buildObject(deviceInfo))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean) {
                    if (t.isOk) {
                        // The label changes only after the server accepts the rename, and the
                        // sticky ReNameBean then carries this same new name.
                        tv_device_name.text = name
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        EventBus.getDefault()
                            .postSticky(ReNameBean(tv_device_name.text.toString()))
                        TipDialog.show(activity, "更新成功", TipDialog.TYPE.SUCCESS)
                    } else {
                        // On failure the tip dialog shows the response code, not a message.
                        TipDialog.show(activity, t.code, TipDialog.TYPE.ERROR)
                    }
                }
            })
    }
}
