/*
 * Shows the settings screen for one bound air conditioner, identified by the MACHINE_CODE extra,
 * from which the user can rename the device, unbind it or open GreeAcAdjustActivity. create fills
 * the title and name label from the intent and starts getDeviceConfig, whose result fills the
 * Wi-Fi label and sets deviceId, machineInfoNo and configLoaded. The rename dialog checks
 * configLoaded before updateDevice sends those fields. When a rename or an unbind succeeds, a
 * sticky RefreshBindDeviceEvent is posted, and an unbind also closes DeviceControlActivity.
 */
package com.cylezo.configdevice.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.arouter.facade.annotation.Route
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.dialog.TextTipsDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.widget.TitleView
import com.cylezo.configdevice.R
import com.cylezo.configdevice.bean.DeviceConfig
import com.cylezo.configdevice.bean.DeviceInfo
import com.cylezo.configdevice.net.ConfigWifiApi
import com.cylezo.configdevice.widget.HintDialog

import org.greenrobot.eventbus.EventBus

@Route(path = "/configdevice/GreeAcSetting")
class GreeAcSetting : BaseActivity() {

    /**
     * Set once in create from the intent; every request this screen sends is keyed by this code.
     */
    private var machineCode = ""
    private var machineName = ""
    /**
     * deviceId and machineInfoNo stay 0 and empty until getDeviceConfig returns. The rename
     * dialog does not call updateDevice before then.
     */
    private var deviceId = 0
    private var machineInfoNo = ""
    /**
     * Only getDeviceConfig's onResult sets this flag, and that request runs only from create, so
     * if the load never succeeds, renaming stays blocked until the screen is opened again.
     */
    private var configLoaded = false

    override fun setLayout() = R.layout.activity_gree_ac_setting

    override fun create(savedInstanceState: Bundle?) {
        // Both extras are required: the !! throws if the launching code leaves either one out.
        machineCode = intent.getStringExtra("MACHINE_CODE")!!
        machineName = intent.getStringExtra("MACHINE_NAME")!!
        findViewById<TitleView>(R.id.titleView).setTitle(machineName)
        findViewById<TextView>(R.id.ac_device_name_tv).text = machineName
        getDeviceConfig()
        Log.d("Txxyyy", "GreeAcSetting create")
    }

    override fun setListener() {

        findViewById<TitleView>(R.id.titleView).setOnClickLeft {
            finish()
        }

        // Unbinding starts only from the dialog's right-hand button, after the user confirms.
        findViewById<CardView>(R.id.unbind_cv).setOnClickListener {
            TextTipsDialog.Builder(this)
                    .setTitle("解绑设备")
                    .setDetail("确定要解绑设备吗？")
                    .setLeftText("取消")
                    .setRightText("确定")
                    .setOnRightCallback {
                        unBindDevice()
                    }.show()
        }

        findViewById<RelativeLayout>(R.id.ac_name_rl).setOnClickListener {
            showInputDialog("请输入别名")
        }

        findViewById<RelativeLayout>(R.id.ac_gree_adjust_rl).setOnClickListener {
            // Only the machine code is passed on; the ids loaded here are not handed to the adjust
            // screen.
            GreeAcAdjustActivity.actionStart(machineCode)
        }
    }

    private fun getDeviceConfig() {
        // Config is requested for a one-element array holding this machineCode, so the first entry
        // of the response's obj list is read as this device's.
        RetrofitHelper.getInstance()
                .create(ConfigWifiApi::class.java)
                .getConfig(arrayOf(machineCode))
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<DeviceConfig>() {
                    override fun onResult(t: DeviceConfig) {
                        findViewById<TextView>(R.id.ac_wifi_name_tv).text = t.obj[0].config.wifiName
                        deviceId = t.obj[0].machineEntityId
                        machineInfoNo = t.obj.first().machineInfoNo
                        configLoaded = true
                    }
                })
    }

    private fun unBindDevice() {
        // A wait dialog with empty text is shown while the unbind request runs.
        WaitDialog.show(activity, "")
        RetrofitHelper.getInstance()
                .create(ConfigWifiApi::class.java)
                .unBindDevice(machineCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<BaseBean>() {
                    override fun onResult(t: BaseBean) {
                        if (t.isOk) {
                            // Posting it sticky keeps the event for subscribers that register
                            // after this screen has closed.
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            // The control screen is closed through its static instance so the user
                            // does not return to controls for a device that is no longer bound.
                            DeviceControlActivity.instance.finish()
                            TipDialog.show(activity, getString(R.string.ad_unbind_success), TipDialog.TYPE.SUCCESS)
                            finish()
                        } else {
                            // On a response that is not OK, the server's code field is shown as
                            // the error text.
                            TipDialog.show(activity, t.code, TipDialog.TYPE.ERROR)
                        }
                    }
                })
    }

    private fun updateDevice(name: String) {
        // The name comes from the on-screen label, which the confirm handler has already
        // overwritten with the typed text, not from the name argument.
        val bean = DeviceInfo(deviceId, machineCode)
        bean.machineInfoNo = machineInfoNo
        bean.name = findViewById<TextView>(R.id.ac_device_name_tv).text.toString()

        RetrofitHelper.getInstance()
                .create(ConfigWifiApi::class.java)
                .updateDevice(deviceId, RetrofitHelper.Params2RequestBody().buildObject(bean))
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<BaseBean>() {
                    override fun onResult(t: BaseBean) {
                        if (t.isOk) {
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            // The new name is copied into DeviceControlActivity's static titleName
                            // so that screen can show it.
                            DeviceControlActivity.titleName = findViewById<TextView>(R.id.ac_device_name_tv).text.toString()
                            TipDialog.show(activity, getString(R.string.ac_update_success), TipDialog.TYPE.SUCCESS)
                        } else {
                            TipDialog.show(activity, t.code, TipDialog.TYPE.ERROR)
                        }
                    }
                })
    }


    private fun showInputDialog(messge: String) {
        HintDialog.Builder(activity!!)
                .setMessage(messge)
                .setMessageColor(Color.BLACK)
                .setEditTextHint(findViewById<TextView>(R.id.ac_device_name_tv).text.toString())
                .setNeutralButtonColor(Color.parseColor("#E2B780"))
                .setPositiveButtonTextColor(Color.parseColor("#272727"))
                .setNeutralButton(getString(R.string.cancel))
                .setPositiveButton(getString(R.string.confirm), object : HintDialog.Builder.OnButtonClickListener {
                    override fun onClick(v: View, etView: EditText?) {
                        // This guard keeps updateDevice from sending the initial deviceId of 0 and
                        // the empty machineInfoNo.
                        if (!configLoaded) {
                            TipDialog.show(activity, "设备信息加载中，请稍后重试", TipDialog.TYPE.ERROR)
                            return
                        }
                        // The label must be set before updateDevice runs because that method reads
                        // the name from it; nothing here restores the old text if the request
                        // fails.
                        findViewById<TextView>(R.id.ac_device_name_tv).text = etView!!.text.toString()
                        updateDevice(etView.text.toString())
                    }
                }).show()
    }

    /**
     * These lifecycle overrides call super and then only log each transition under one tag.
     */
    override fun onRestart() {
        super.onRestart()
        Log.d("Txxyyy", "GreeAcSetting onRestart")
    }

    override fun onPause() {
        super.onPause()
        Log.d("Txxyyy", "GreeAcSetting onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.d("Txxyyy", "GreeAcSetting onResume")
    }

    override fun onStop() {
        super.onStop()
        Log.d("Txxyyy", "GreeAcSetting onStop")
    }

    override fun onStart() {
        super.onStart()
        Log.d("Txxyyy", "GreeAcSetting onStart")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Txxyyy", "GreeAcSetting onDestroy")
    }
}
