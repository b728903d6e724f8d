/*
 * Shows the settings screen for one snore pillow device, opened through the ARouter route with the
 * device id passed as an extra. On creation it reads that id, wires the click handlers and loads
 * the device's record from the repository to show its MAC address. The firmware row checks the
 * shared Cons.renteviaDeviceBean and its online status before asking DeviceManager whether a newer
 * firmware exists. Unbinding runs in two stages: first the device SDK, then the server through the
 * repository. Only when the server reports success does it post the unbind and refresh events and
 * close the screen.
 */
package com.cylezo.snore_pillow.mvvm.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.calsalio.deruccibind.listener.OnUnBindListListener
import com.calsalio.deruccibind.manager.DeviceManager
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.mainScope
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.event.eventbus.UnBindEvent
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.DeviceInfoBean
import com.cylezo.snore_pillow.const_.Cons
import com.cylezo.snore_pillow.mvvm.repository.RepositorySnorePillow
import kotlinx.android.synthetic.main.setting_activity.*
import org.greenrobot.eventbus.EventBus

/**
 * The route path must stay identical to the string built in actionStart, or navigation finds no
 * target.
 */
@Route(path = "/snore_pillow/SnoreSettingActivity")
class SnorePillowSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays empty until onCreated copies the intent extra into it.
     */
    var deviceId: String = ""
    companion object {
        /**
         * Navigation goes through ARouter, so the caller needs no Context; the extra key
         * "DEVICE_ID" must match the one onCreated reads.
         */
        fun actionStart(deviceId: String) {
            ARouter.getInstance().build("/snore_pillow/SnoreSettingActivity")
                .withString("DEVICE_ID",deviceId)
                .navigation()
        }
    }
    override fun getContentLayout(): Int? {
        return R.layout.setting_activity
    }
    override fun onCreated(savedInstanceState: Bundle?) {
        // The !! throws if the route is opened without the extra, so callers should go through
        // actionStart.
        deviceId =intent.getStringExtra("DEVICE_ID")!!
        titleView.setTitle("设置")
        unbind_cv.setOnClickListener(this)
        rl_firmware_upgrade.setOnClickListener(this)
        titleView.setLeftIvResAndOnClick {
            finish()
        }
        // Runs asynchronously; the model field keeps its layout text until the request returns.
        getDeviceInfo()
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_firmware_upgrade -> {

                // A null Cons.renteviaDeviceBean means device initialisation has not finished, so
                // no firmware check is made.
                if (Cons.renteviaDeviceBean != null) {
                    // Only an onlineStatus of exactly 1 counts as online; any other value shows
                    // the offline tip.
                    if (Cons.renteviaDeviceBean!!.onlineStatus == 1) {
                        // The callback's isExistNewVersion result decides between opening the
                        // upgrade screen and showing the up-to-date tip.
                        DeviceManager.getInstance().checkFirmwareVersion(
                            deviceId
                        ) {
                            if (it.isExistNewVersion()) {
                                SnorePillowFirmwareUpgradeActivity.actionStart()
                            } else {
                                TipDialog.show(activity, "设备已是最新固件", TipDialog.TYPE.SUCCESS)
                            }
                        }
                    } else {
                        TipDialog.show(activity, "设备不在线", TipDialog.TYPE.ERROR)
                    }
                } else {
                    TipDialog.show(activity, "初始化未完成，请稍后再试", TipDialog.TYPE.ERROR)
                }
            }
            R.id.unbind_cv -> {
                //解绑设备
                WaitDialog.show(activity, "")
                // The SDK unbind must succeed before the server record is removed; if the SDK
                // reports failure, the server is never called.
                DeviceManager.getInstance()
                    .unBindDevice(deviceId, object : OnUnBindListListener {
                        override fun onSuccess(result: String?) {
                            myLog(deviceId + "--clife unbind success", true)

                            launchTryCatch(
                                mainScope = mainScope
                            ) {
                                val dataInfo = RepositorySnorePillow.unBindDevice(
                                    deviceId
                                )
                                // The events and finish happen only when the server reports
                                // success. The dialog is dismissed in either case.
                                if (dataInfo.isOk) {
                                    EventBus.getDefault()
                                        .post(UnBindEvent(true))
                                    //解绑成功后刷新设备列表
                                    EventBus.getDefault()
                                        .postSticky(RefreshBindDeviceEvent(true))
                                    WaitDialog.dismiss()
                                    finish()
                                } else {
                                    WaitDialog.dismiss()
                                }
                                // The server's message is shown on both success and failure.
                                showToast(dataInfo.message)
                            }
                        }

                        // Only the SDK's message is shown to the user; the error code goes to the
                        // log.
                        override fun onFailed(code: Int, msg: String?) {
                            WaitDialog.dismiss()
                            showToast(msg)
                            myLog(deviceId + "--clife unbind fail", true)
                            myLog("onFailed:$code")
                        }

                    })
            }
        }
    }

    //    获取设备信息
    private fun getDeviceInfo() {
        // The field is updated only when the response is ok; otherwise it keeps its previous text.
        launchTryCatch(
            tryBlock = {
                var snoreDevice: DeviceInfoBean = RepositorySnorePillow.getDevice(
                    deviceId
                )
                if (snoreDevice.isOk) {
                    device_model_tv.text = snoreDevice.obj.mac
                }
            }, mainScope = mainScope
        )
    }
}
