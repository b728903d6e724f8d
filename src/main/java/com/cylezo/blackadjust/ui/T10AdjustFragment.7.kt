package com.cylezo.blackadjust.ui

import android.view.View
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import com.google.gson.Gson
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.bean.DeviceCurrentConfig
import com.cylezo.blackadjust.bean.SendDeviceConfig
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.ble.T10BleManager
import kotlin.math.abs

class T10AdjustFragment : BaseFragment(), OnDeviceMsgCallBack, BlackAdjustActivity.OnCurrentPositionListener, T10BleManager.connectListener,
        CircleProgressView.OnProgressListener {

    val MANUAL = 2

    private var machineCode = ""
    var leftOrRight = ""

    var isFocus = false
    private var index = 0

    private var sex = 0
    private var age = 24
    private var weight = 0
    private var height = 0

    private var adjustMode = INTELLECT
    private var smartAdjustMethod = 0
    private var smartSense = 1
    private var isChangeSmartModel = false

    private var shoulderProgress = 5
    private var waistProgress = 5
    private var hipProgress = 5

    private var otherShoulderProgress = 5
    private var otherWaistProgress = 5
    private var otherHipProgress = 5

    private var isPreciseAdjust = false//是否是精准调节
    private var deviceCurrentConfig: DeviceCurrentConfig? = null

    private lateinit var editBodyInfoView: View
    private var loadingDialog: T10TipDialog? = null
    private var tipDialog: T10TipDialog? = null

    var adjustTime = 0 //手动模式调节的时间

    private var isStartConfig = false //是否开始调节

    /**
     * Records the config that failed, with the machine code and token, before the error toast and
     * the dialogs are cleared.
     */
    private var onSendConfigError = { sendDeviceConfig: SendDeviceConfig, throwable: Throwable ->
        DeviceAdjustTimeManager.recordingSingleMessage("T10", machineCode, Gson().toJson(sendDeviceConfig)
                , throwable.message, RetrofitHelper.getInstance().token)

        throwable.printStackTrace()
        showToast(getString(R.string.neterrer))
        WaitDialog.dismiss()
        if (isChangeSmartModel) {
            // Undoes the switch and its label after a failed send, so the UI again shows the
            // previous state. Only the two literal labels are swapped; any other text is left as
            // it is.
            view.findViewById<Switch>(R.id.sw_smart_adjust).isChecked = !view.findViewById<Switch>(R.id.sw_smart_adjust).isChecked
            if (view.findViewById<TextView>(R.id.sw_smart_tv).text == "已开启") {
                view.findViewById<TextView>(R.id.sw_smart_tv).text = "已关闭"
            } else if (view.findViewById<TextView>(R.id.sw_smart_tv).text == "已关闭") {
                view.findViewById<TextView>(R.id.sw_smart_tv).text = "已开启"
            }
        }
        loadingDialog?.dismiss()
        tipDialog?.dismiss()
    }

    private fun getDevicePreciseConfig(age: Int, sex: Int, height: Int, weight: Int) {
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
                .getDevicePreciseConfig(RetrofitHelper.Params2RequestBody()
                        .addParams("machineCode", machineCode)
                        .addParams("machineEntityPartCode", machineCode + "####" + this@T10AdjustFragment.leftOrRight)
                        .addParams("age", age)
                        .addParams("sex", sex)
                        .addParams("height", height)
                        .addParams("weight", weight)
                        .buildParams())
                .compose(RxSchedulers.ioToMain())
                .subscribe({ config ->
                    if (config.isOk) {
                        // get(0) and get(1) throw if config has fewer than two entries. That lands
                        // in the catch below and shows data_error.
                        try {
                            config.obj?.apply {
                                this.config?.apply {
                                    // The times use the old progress values, so they must be
                                    // computed before the progress fields are overwritten below.
                                    // Example: with progress 5/5/5 and config [8, 3], the shoulder
                                    // and hip differences are 3 and the waist difference is 2.
                                    val shoulderTime = calculatedAdjustmentTime("shoulder", abs(shoulderProgress - get(0)))
                                    val buttockTime = calculatedAdjustmentTime("buttock", abs(hipProgress - get(0)))
                                    // Shoulder and hip are timed together and waist is added on
                                    // top, so adjustTime is the larger of the two plus the waist
                                    // time. On a tie the buttock time is used.
                                    if (shoulderTime - buttockTime > 0) {
                                        adjustTime = shoulderTime + calculatedAdjustmentTime("waist", abs(waistProgress - get(1)))
                                    } else {
                                        adjustTime = buttockTime + calculatedAdjustmentTime("waist", abs(waistProgress - get(1)))
                                    }

                                    // config[0] sets both shoulder and hip, and config[1] sets
                                    // waist.
                                    shoulderProgress = get(0)
                                    waistProgress = get(1)
                                    hipProgress = get(0)
                                    refreshView()
                                    isPreciseAdjust = true
                                    buildConfig(get(0), get(1), MANUAL)
                                    showTips(T10TipDialog.TipType.LOADING)
                                }

                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            showTipDialog(getString(R.string.data_error), TipDialog.TYPE.ERROR)
                        }
                    } else {
                        showTipDialog(config.message, TipDialog.TYPE.ERROR)
                    }
                }, {
                    // A network failure only clears the dialogs and toasts; no tip dialog is
                    // shown.
                    it.printStackTrace()
                    loadingDialog?.dismiss()
                    tipDialog?.dismiss()
                    showToast(getString(R.string.neterrer))
                })
    }

    private fun getDeviceCurrentConfig() {
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
                .getDeviceCurrentConfig(machineCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ config ->
                    if (config.isOk) {
                        deviceCurrentConfig = config
                        try {
                            refreshData()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            showTipDialog(getString(R.string.data_error), TipDialog.TYPE.ERROR)
                        }
                    } else {
                        showTipDialog(config.message, TipDialog.TYPE.ERROR)
                    }

                }, {
                    it.printStackTrace()
                    loadingDialog?.dismiss()
                    tipDialog?.dismiss()
                    showToast(getString(R.string.neterrer))
                })
    }


    private fun refreshData() {
        deviceCurrentConfig?.apply {
            obj?.forEach {
                // Entries whose part code contains leftOrRight fill this side's fields, and every
                // other entry fills the other side's. If several entries match, the last one wins.
                if (it.machineEntityPartCode.contains(leftOrRight)) {
                    it.config?.apply {
                        // An empty config keeps the current progress values. A config with exactly
                        // one entry throws at get(1).
                        if (isNotEmpty()) {
                            shoulderProgress = get(0)
                            waistProgress = get(1)
                            hipProgress = get(0)
                        }
                    }
                    smartAdjustMethod = it.smartAdjustMethod
                    adjustMode = it.mode
                    smartSense = it.smartSense

                    // Mode 0 turns the smart switch on; any other mode turns it off.
                    if (adjustMode == 0) {
                        view.findViewById<Switch>(R.id.sw_smart_adjust).isChecked = true
                    } else {
                        view.findViewById<Switch>(R.id.sw_smart_adjust).isChecked = false
                    }
                    refreshView()
                } else {
                    it.config?.apply {
                        if (isNotEmpty()) {
                            otherShoulderProgress = get(0)
                            otherWaistProgress = get(1)
                            otherHipProgress = get(0)
                        }
                    }
                }
            }
        }
        myLog("shoulderProgress:$shoulderProgress--waistProgress:$waistProgress--otherShoulderProgress:$otherShoulderProgress--otherWaistProgress:$otherWaistProgress")


        deviceCurrentConfig?.apply {
            // get(index) throws when index is past the end of obj. Because refreshData runs inside
            // the try in getDeviceCurrentConfig, that case shows data_error.
            obj?.get(index)?.apply {
                this@T10AdjustFragment.sex = this.sex
                this@T10AdjustFragment.height = this.height
                this@T10AdjustFragment.weight = this.weight
                this@T10AdjustFragment.age = this.age
                // Sex 0 selects female; any other value selects male.
                if (sex == 0) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = true
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
                } else {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = true
                }

                // Age bands are 25 and under, 26–35, 36–60 and over 60. For example, age 30 checks
                // rb_35.
                if (age <= 25) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = true
                } else if (age in 26..35) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = true
                } else if (age in 36..60) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = true
                } else {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = true
                }
                setHeight(height)
                setWeight(weight)
            }
        }
    }


    private fun showTipDialog(message: String, tipType: TipDialog.TYPE) {
        // Posting to the UI thread lets this be called from any thread.
        activity.runOnUiThread {
            TipDialog.show(activity, message, tipType)
        }

    }


    /**
     * 设备Api回调
     */
    override fun OnDeviceWifiStateCallBack(isOnline: Boolean) {
        myLog("isOnline:$isOnline")
    }

    override fun OnDeviceAdjustCallBack(isFinish: Boolean, t10AdjustFinishDataBean: T10AdjustFinishDataBean?) {

        myLog("OnDeviceAdjustCallBack", "$leftOrRight--设备是否调节完毕：$isFinish---isStartConfig:$isStartConfig---isFocus:$isFocus")
        // The wait dialog is dismissed before handleAdjustFinish is posted. handleAdjustFinish
        // runs on the UI thread whatever thread delivers the callback.
        WaitDialog.dismiss()
        activity.runOnUiThread {
            handleAdjustFinish(isFinish, t10AdjustFinishDataBean)
        }
    }
}
