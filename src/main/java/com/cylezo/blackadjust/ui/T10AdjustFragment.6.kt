package com.cylezo.blackadjust.ui

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch

import com.google.gson.Gson
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.bean.BaseBean
import com.cylezo.blackadjust.bean.SaveSmartModelBean
import com.cylezo.blackadjust.bean.SendDeviceConfig
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.ProgressDialog
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.blackadjust.widget.T10TipDialog.TipType
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RetrofitHelper.Params2RequestBody
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.ble.T10BleManager
import java.util.Timer

/**
 * T10多度调整页面
 */
class T10AdjustFragment : BaseFragment(),
    OnDeviceMsgCallBack,
    BlackAdjustActivity.OnCurrentPositionListener,
    T10BleManager.connectListener,
    CircleProgressView.OnProgressListener {

    private var machineCode: String = ""
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val sPConfigList = ArrayList<SendDeviceConfig.PartConfigsBean>()
                    val partBean = SendDeviceConfig.PartConfigsBean()
                    partBean.machineCode = machineCode
                    // The part code joins the machine code and side with four '#', for example
                    // "A1" and "left" give "A1####left".
                    partBean.machineEntityPartCode = "${machineCode}####${leftOrRight}"
                    sPConfigList.add(partBean)
                    val sendBean = SendDeviceConfig()
                    sendBean.machineCode = machineCode
                    sendBean.partConfigs = sPConfigList
                    save(sendBean)
                }
                1-> {
                    mMultiStateView.viewState = MultiStateView.VIEW_STATE_ERROR
                }
                2 -> {
                    //获取气压原点值
                    if ( adjustTypeDev?.mCmdImplementor!=null && mMultiStateView!=null) {
                        // Both true and null stop here. Null means the host is not a
                        // BlackAdjustActivity, so the command is sent only when the host
                        // explicitly reports that Bluetooth is still connected.
                        if((host as? BlackAdjustActivity)?.mDisconnectBluetooth!=false) {
                            showToast(ct.getString(R.string.connect_fail))
                            return
                        }
                        mMultiStateView.viewState = MultiStateView.VIEW_STATE_LOADING
                        when (adjustWay) {
                            0 -> {//低功耗蓝牙ble
                                adjustTypeDev.mCmdImplementor.getBleADReadError().startSendCommand(mMultiStateView)
                            }
                        }
                    }
                }
            }
        }
    }
    private var adjustWay = -1
    private var isStartConfig = false //是否开启了配置
    private var isFocus: Boolean = false //界面是否获取到焦点
    //更改智能微调模式时为true，此时请求成功后不启动调整响应计时
    private var isChangeSmartModel: Boolean = false
    var leftOrRight = ""//左侧或者右侧

    private var tipDialog: T10TipDialog? = null
    private var loadingDialog: T10TipDialog? = null

    private var requestAdjustResponseTimer: Timer? = null//请求调整后的响应计时

    /**
     * In seconds, multiplied by 1000 when the timer is armed.
     */
    private val ADJUST_TIMEOUT = 80L
    private var adjustTimer: Timer? = null//控制调整超时
    /**
     * Side label shown in the progress dialog, set together with leftOrRight in onCurrentPosition.
     */
    private var currentLeftOrRight: String? = null //用于记录当前输入的leftorright，进度弹窗控制显示左或右使用。
    var adjustProgressDialog: ProgressDialog? = null
    var adjustTime = 0 //推算最长调整用时

    override fun onCurrentPosition(position: Int) {
        // Position 0 maps to left and any other position to right. adjustTime is recomputed for
        // the new side.
        leftOrRight = if (position == 0) "left" else "right"
        if (position == 0) {
            currentLeftOrRight = "左侧"
        } else {
            currentLeftOrRight = "右侧"
        }
        adjustTime = DeviceAdjustTimeManager.getAdjustTime(machineCode, leftOrRight, adjustWay)
        getActivity().runOnUiThread {
            view!!.findViewById<CircleProgressView>(R.id.progress_view)
                .setCountdown(0, adjustTime)
            adjustProgressDialog?.dismiss()
            view!!.findViewById<LinearLayout>(R.id.loading_iv).visibility = View.VISIBLE
        }
    }

    /**
     * 使用其他方式进行压力调整
     */
    fun buildConfig(shoulderAndButtock: Int, waist: Int, mode: Int) {
        // -1 for both values marks a mode-only change. It always goes to the server with config
        // [-1, -1], whatever adjustWay is.
        if (shoulderAndButtock == -1 && waist == -1) {
            //说明只需要修改智能微调模式时
            val sendBean =
                SendDeviceConfig()
            sendBean.machineCode = machineCode
            val sendSPConfigList = ArrayList<SendDeviceConfig.PartConfigsBean>()
            sendSPConfigList.add(
                buildPartConfig(
                    leftOrRight,
                    sendBean.machineCode,
                    shoulderAndButtock,
                    waist,
                    mode
                )
            )
            sendBean.partConfigs = sendSPConfigList
            sendConfig2J2ee(sendBean)
            return
        }
        // Way 0 sends the command directly over BLE, and way 1 goes through the server. Any other
        // value, including the initial -1, sends nothing.
        when (adjustWay) {
            0 -> {//低功耗蓝牙BLE
                sendCmdForBle(shoulderAndButtock, waist, mode)
            }
            1 -> {
                val sendBean =
                    SendDeviceConfig()
                sendBean.machineCode = machineCode
                val sendSPConfigList = ArrayList<SendDeviceConfig.PartConfigsBean>()
                sendSPConfigList.add(
                    buildPartConfig(
                        leftOrRight,
                        sendBean.machineCode,
                        shoulderAndButtock,
                        waist,
                        mode
                    )
                )
                sendBean.partConfigs = sendSPConfigList
                sendConfig2J2ee(sendBean)
            }
        }
    }

    /**
     * 通过bean保存智能微调模式
     * @param model Int，微调模式
     */
    private fun saveSmartAdjustModel(model: Int) {
        val saveSmartAdjustModelBean =
            SaveSmartModelBean()
        saveSmartAdjustModelBean.machineCode = machineCode
        val partConfigsBean: SaveSmartModelBean.PartConfigsBean =
            SaveSmartModelBean.PartConfigsBean()
        partConfigsBean.smartAdjustMethod = model
        partConfigsBean.machineCode = machineCode
        partConfigsBean.machineEntityPartCode = "${partConfigsBean.machineCode}####${leftOrRight}"
        saveSmartAdjustModelBean.partConfigs = arrayListOf(partConfigsBean)
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .saveSmartModel(Params2RequestBody().buildObject(saveSmartAdjustModelBean))
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { baseBean: BaseBean ->
                    if (baseBean.isOk) {
                        WaitDialog.dismiss()
                        showToast(getString(R.string.config_success))
                    } else showToast(baseBean.message)
                },
                {
                    it.printStackTrace()
                    showToast(getString(R.string.neterrer))
                    // The save failed, so this puts the radio buttons back: whichever of the two
                    // is checked now gets swapped for the other.
                    if (view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked) {
                        view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = true
                        view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = false
                    } else {
                        view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = false
                        view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = true
                    }
                })
    }

    private fun showTips(tipType: TipType, tips: String = "") {
        myLog("showTips", "tipDialog:${tipDialog?.isVisible}-------loadingDialog:${loadingDialog?.isVisible}")
        // Tips are shown only while the page has focus and the adjustment goes through the server
        // (adjustWay 1). In every other case the call does nothing, including the LOADING setup
        // below.
        if (isFocus && adjustWay == 1) {
            if (loadingDialog?.isVisible ?: false) {
                loadingDialog?.dismiss()
            }
            tipDialog?.dismiss()
            when (tipType) {
                TipType.SUCCESS -> {
                    loadingDialog?.dismiss()
                    if (isStartConfig || view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked || isFocus) {//调整或者微调成功
                        isStartConfig = false
                        // The save or error message is queued before the visibility check, so it
                        // is still sent even when the return below skips a second dialog.
                        mHandler.sendEmptyMessage(0)
                        if (tipDialog?.isVisible == true) return
                        tipDialog = T10TipDialog(getActivity(), TipType.SUCCESS).apply {
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
                TipType.WARNING -> {
                    loadingDialog?.dismiss()
                    if (isStartConfig) {
                        isStartConfig = false
                        mHandler.sendEmptyMessage(1)
                        if (tipDialog?.isVisible == true) return
                        tipDialog = T10TipDialog(getActivity(), TipType.WARNING).apply {
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
                TipType.ERROR -> {
                    loadingDialog?.dismiss()
                    if (isStartConfig) {
                        isStartConfig = false
                        mHandler.sendEmptyMessage(1)
                        if (tipDialog?.isVisible == true) return
                        tipDialog = T10TipDialog(getActivity(), TipType.ERROR).apply {
                            setTips(tips)
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
                TipType.LOADING -> {
                    tipDialog?.dismiss()
                    loadingDialog?.dismiss()
                    if (loadingDialog?.isVisible == true) return
                    // Arms the result branches. SUCCESS, WARNING and ERROR show their dialog only
                    // while this is true, and each clears it, so only the first result after a
                    // LOADING is shown.
                    isStartConfig = true
                    adjustTimer?.cancel()
                    // Fallback for a lost result: ADJUST_TIMEOUT is in seconds, so this fires
                    // after 80 × 1000 = 80000 ms and reports SUCCESS. A new LOADING cancels the
                    // previous timer, so only one is pending at a time.
                    adjustTimer = timer(ADJUST_TIMEOUT * 1000) {
                        showTips(TipType.SUCCESS)
                    }
                    // Message 2 reads the pressure origin over BLE and is skipped while smart
                    // adjust is on.
                    if (!view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked)
                        mHandler.sendEmptyMessage(2)
                    myLog("------------------adjustTime:${adjustTime}")
                    view!!.findViewById<CircleProgressView>(R.id.progress_view)
                        .setCountdown(0, adjustTime)

                    // Only one progress dialog exists at a time. The dismiss listener below clears
                    // the reference so that the next LOADING can create a new one.
                    if (adjustProgressDialog == null) {
                        adjustProgressDialog = ProgressDialog(
                            0,
                            adjustTime,
                            currentLeftOrRight,
                            object : ProgressDialog.OnProgressDialogClickListener {
                                override fun onCancelClick(percent: Int) {
                                    super.onCancelClick(percent)
                                    myLog("left or right:$leftOrRight--percent：$percent")
                                    view!!.findViewById<CircleProgressView>(R.id.progress_view)
                                        ?.setCountdown(percent, adjustTime)
                                    // Below 99 the dialog closes and the inline loading view
                                    // returns, while the circle keeps the reported percent.
                                    if (percent < 99) {
                                        getActivity().runOnUiThread {
                                            adjustProgressDialog?.dismiss()
                                            view!!.findViewById<LinearLayout>(R.id.loading_iv).visibility = View.VISIBLE
                                        }
                                    }
                                }
                            })
                        adjustProgressDialog?.setOnDismissListener {
                            adjustProgressDialog = null
                        }
                        myLog("----------------------我弹窗啦------------------")
                        adjustProgressDialog?.show(parentFragmentManager, "adjustProgressDialog")
                        view!!.findViewById<LinearLayout>(R.id.loading_iv).visibility = View.GONE
                    }

                }
                TipType.TIPS -> {
                    // An empty tip string shows no dialog.
                    if (tips.isNotEmpty()) {
                        tipDialog = T10TipDialog(getActivity(), TipType.TIPS).apply {
                            setTips(tips)
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
            }
        }
    }

    private fun buildPartConfig(
        leftOrRight: String,
        machineCode: String,
        shoulderAndButtock: Int,
        waist: Int,
        mode: Int
    ): SendDeviceConfig.PartConfigsBean {
        val partBean = SendDeviceConfig.PartConfigsBean()
        partBean.configMode = mode
        partBean.machineCode = machineCode
        partBean.machineEntityPartCode = machineCode + "####" + leftOrRight
        // The order is fixed: index 0 holds shoulderAndButtock and index 1 holds waist.
        partBean.config = arrayListOf(shoulderAndButtock, waist)
        return partBean
    }

    //开启or关闭设备的智能调试
    private fun openOrCloseDeviceIntellectConfig(mode: Int) {
        // Passing -1, -1 makes buildConfig send only the mode.
        buildConfig(-1, -1, mode)
    }

    /**
     * 发送设备配置
     */
    private fun sendConfig2J2ee(
        sendDeviceConfig: SendDeviceConfig
    ) {
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .sendConfigToDevice(Params2RequestBody().buildObject(sendDeviceConfig))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ t: BaseBean ->
                if (t.isOk) {
                    WaitDialog.dismiss()
                    myLog("isChangeSmartModel:$isChangeSmartModel--isStartConfig:$isStartConfig--leftOrRight:$leftOrRight")
                    // The 3-second response timer starts only for a real adjustment on a focused
                    // page, and it replaces any earlier one.
                    if (!isChangeSmartModel && isFocus) {//只有真正进行调整才需要startTimer，单纯更改调整界面不需要判断后面的请求超时
                        requestAdjustResponseTimer?.cancel()
                        requestAdjustResponseTimer = timer(1000L * 3) {
                        }
                    }
                    // Only a successful response clears the flag. A failed request leaves it set
                    // for the next call.
                    isChangeSmartModel = false
                } else {
                    WaitDialog.dismiss()
                    showToast(t.message)
                    // The error dialog appears only if a LOADING armed isStartConfig. The payload
                    // is still recorded either way.
                    showTips(TipType.ERROR)
                    val gson = Gson()
                    val json = gson.toJson(sendDeviceConfig)//错误信息上传
                    DeviceAdjustTimeManager.recordingSingleMessage(
                        "T10",
                        machineCode,
                        json, t.message, RetrofitHelper.getInstance().token
                    )
                }
            }, {
                sendConfig2J2eeError(sendDeviceConfig, it)
            })
    }

    /**
     * 处理异常
     */
    private fun sendConfig2J2eeError(sendDeviceConfig: SendDeviceConfig, e: Throwable?) {
        showTips(TipType.ERROR)
        // Recomputed here rather than taken from the field, so the log uses the current machine,
        // side and way.
        val adjustTime: Int = DeviceAdjustTimeManager.getAdjustTime(
            machineCode, leftOrRight, adjustWay
        )
        val json: String = Gson().toJson(sendDeviceConfig) //错误信息上传
        DeviceAdjustTimeManager.recordingSingleMessage(
            "T10",
            machineCode,
            json + "adjustTime:" + adjustTime,
            e.toString(),
            RetrofitHelper.getInstance().token
        )
        WaitDialog.dismiss()
        showToast(ApiException.handleException(e).getDisplayMessage())
    }
}
