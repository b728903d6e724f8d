/*
 * Drives the bed-hardness screen for one side of a bed, chosen by positionTag, talking to the
 * backend through Retrofit and to the device through MQTT. create picks the side key
 * masterOrSlave, loads the saved configuration with getConfig and builds the preset grid. The
 * smart switch, the smart button, the arrow buttons and preset taps all reach sendConfig, which
 * builds a SendAdjustConfigBean from the seven VerticalProgress bars and the current flags. Server
 * replies redraw the bars only for entries whose machineEntityPartCode equals masterOrSlave. MQTT
 * start and result messages for the same side drive one shared RxTimerUtil that animates,
 * completes or times out the progress overlay.
 */
package com.cylezo.t11.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.dialog.TextTipsDialog
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.loge
import com.cylezo.common.utils.RxTimerUtil
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t11.R
import com.cylezo.t11.adapter.AdjustTableAdapter
import com.cylezo.t11.bean.AdjustTableBean
import com.cylezo.t11.bean.SendAdjustConfigBean
import com.cylezo.t11.bean.mqtt.AdjustMqttResultBean
import com.cylezo.t11.bean.net.AdjustSetupBean
import com.cylezo.t11.bean.net.T11ConfigBean
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.net.T11Api
import com.cylezo.t11.widget.VerticalProgress

/**
 * positionTag 0 selects the left side and the manual panel. Any other value selects the right side
 * and the smart panel, and also starts smartAdjustState as true.
 */
class AdjustBedFragment(private var positionTag: Int = 0) : BaseFragment(), MqttManager.OnMqttCallback {

    /**
     * Assigned only in initAdapter, so setListener, which registers the grid click listener on it,
     * throws UninitializedPropertyAccessException if it runs before create.
     */
    private lateinit var adjustTableAdapter: AdjustTableAdapter
    /**
     * Becomes true when a start message for this side arrives, and false on a result message or
     * when startTimer reaches its timeout count.
     */
    private var deviceIsAdjusting: Boolean = false
    /**
     * Six preset labels from softest to hardest; a tapped grid position is sent as
     * directConfigParam.
     */
    private val tableList = mutableListOf<AdjustTableBean>()
    /**
     * Selected bar, kept within 0..6 by the left and right buttons. The order is shoulder, back,
     * waist, buttocks, bottom_buttocks, thigh and knee, so the start value 3 highlights the
     * buttocks bar.
     */
    private var index = 3//选中的进度条下标

    /**
     * Filled with seven zero entries by initTables, one per body bar.
     */
    private var adjustConfig = mutableListOf<Int>()

    private var smartAdjustState: Boolean = positionTag != 0//智能调节开关状态
    private var direct: Int = -1//快捷调节下标，-1表示非快捷调节

    /**
     * Holds the last successful getConfig response.
     */
    private var t11ConfigBean = T11ConfigBean()
    /**
     * Starts as seven zeros, so the switch handler can call refreshUI(false, configs), and through
     * it initProgress, before any server data arrives. getConfig replaces it with the server list,
     * which must then also hold at least seven entries.
     */
    private var configs: List<Int> = arrayListOf(0, 0, 0, 0, 0, 0, 0)

    private val ADJUST_RESULT_FLAG = "t11HardnessSetResult"//调节完成消息
    private val ADJUST_START_FLAG = "t11HardnessSetStart"//开始调节消息
    /**
     * One timer is shared by the overlay animation and the post-result hide delay. Each new start
     * cancels whichever of them is pending.
     */
    private val timerUtil: RxTimerUtil = RxTimerUtil()

    /**
     * Set in create and overwritten in buildConfig on every send. It is compared with
     * machineEntityPartCode in server replies and MQTT messages to ignore the other side.
     */
    private var masterOrSlave: String = ""//判断左右侧

    /**
     * An arrow press sets it to true and a switch click sets it to false. buildPartConfig includes
     * the bar values only while it is true. The smart button and preset taps leave it as it was.
     */
    private var isSendConfig: Boolean = true

    override fun setLayout(): Int {
        return R.layout.fragment_adjust_bed
    }

    /**
     * masterOrSlave is set before getConfig so that the asynchronous reply filters for the right
     * side. initTables must run before initAdapter because the adapter binds to tableList.
     * changeIndex(index) then highlights the buttocks bar.
     */
    override fun create(savedInstanceState: Bundle?) {
        if (positionTag == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility =
                View.VISIBLE
            masterOrSlave = Cons.leftMac
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility =
                View.GONE
            masterOrSlave = Cons.rightMac
        }
        MqttManager.addOnMqttCallback(this)

        // The reply arrives later and can switch the visible panel again through refreshUI,
        // according to the stored isSmartAdjust.
        getConfig()

        initTables()//初始化表
        initAdapter()
        changeIndex(index)//设置选中下标

    }


    private fun initAdapter() {
        adjustTableAdapter = AdjustTableAdapter(R.layout.adjust_table_item, tableList)
        // Three columns lay the six presets out in two rows.
        val manager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.quick_adjust_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.quick_adjust_rv).adapter = adjustTableAdapter
    }

    /**
     * Items are inserted into the existing lists, so every call adds six more labels and seven
     * more zeros. Only the first label starts with its selected flag set.
     */
    private fun initTables() {
        tableList.add(0, AdjustTableBean("最软", true))
        tableList.add(1, AdjustTableBean("软", false))
        tableList.add(2, AdjustTableBean("适软", false))
        tableList.add(3, AdjustTableBean("适硬", false))
        tableList.add(4, AdjustTableBean("硬", false))
        tableList.add(5, AdjustTableBean("最硬", false))

        adjustConfig.add(0, 0)
        adjustConfig.add(1, 0)
        adjustConfig.add(2, 0)
        adjustConfig.add(3, 0)
        adjustConfig.add(4, 0)
        adjustConfig.add(5, 0)
        adjustConfig.add(6, 0)

    }


    override fun setListener() {


        // Bar values are left out of this request because isSendConfig is false. The panels are
        // redrawn from the stored configs, either the last server values or zeros. The switch
        // state is passed both as smartAdjustState, through refreshUI, and as the smart-adjust
        // action flag.
        requireView().findViewById<Switch>(R.id.smart_sw).setOnClickListener {
            isSendConfig = false
            if (requireView().findViewById<Switch>(R.id.smart_sw).isChecked) {
                refreshUI(true, configs)

                sendConfig(-1, true)

            } else {
                refreshUI(false, configs)

                sendConfig(-1, false)

            }
        }

        // Sends a smart-adjust action, with no preset, only after the right button of the
        // confirmation dialog is pressed. Cancelling sends nothing.
        requireView().findViewById<DRTextView>(R.id.smart_btn).setOnClickListener {
            TextTipsDialog.Builder(getHoldingActivity() as AppCompatActivity)
                .setTitle("提示")
                .setDetail("请确认人是否躺在床上？")
                .setLeftText("取消")
                .setRightText("确定")
                .setOnRightCallback {
                    sendConfig(-1, true)

                }
                .show()


        }
        // A sign of 0 raises the selected bar and 1 lowers it; adjust then sends the new bar
        // values.
        requireView().findViewById<ImageButton>(R.id.manual_adjust_up).setOnClickListener {
            isSendConfig = true
            adjust(index, 0)

        }

        requireView().findViewById<ImageButton>(R.id.manual_adjust_down).setOnClickListener {
            isSendConfig = true

            adjust(index, 1)

        }
        // Pressing left at bar 0 gives -1, which is clamped back to 0. Both branches redraw the
        // highlight.
        requireView().findViewById<ImageButton>(R.id.manual_adjust_left).setOnClickListener {
            index--
            if (index == -1) {
                index = 0
                changeIndex(index)
            } else {
                changeIndex(index)
            }
        }
        // Pressing right at bar 6 gives 7, which is clamped back to 6.
        requireView().findViewById<ImageButton>(R.id.manual_adjust_right).setOnClickListener {
            index++
            if (index == 7) {
                index = 6
                changeIndex(index)
            } else {
                changeIndex(index)
            }
        }

        requireView().findViewById<ImageView>(R.id.manual_adjust_center).setOnClickListener {


        }
        // Positions 0..5 are stored in direct and passed with a smart action of false. A
        // successful reply therefore reaches the success branch through direct != -1.
        adjustTableAdapter.setOnItemChildClickListener { adapter, view, position ->

            direct = position

            sendConfig(position, false)

        }

    }

    //更新UI
    private fun refreshUI(isSmartAdjust: Boolean, configs: List<Int>) {
        // Setting isChecked in code does not fire the switch's click listener, so this does not
        // send a request of its own.
        requireView().findViewById<Switch>(R.id.smart_sw).isChecked = isSmartAdjust
        smartAdjustState = isSmartAdjust


        // Only the manual branch redraws the bars; the smart branch leaves them as they are. The
        // else-if test is simply the opposite of the first test.
        if (isSmartAdjust) {
            requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility =
                View.GONE

            requireView().findViewById<ImageView>(R.id.smart_bg)
                .setImageResource(R.mipmap.ele_sleep_bar_y)
            requireView().findViewById<TextView>(R.id.switch_tv)
                .text = getString(R.string.t11_switch_open)

        } else if (!isSmartAdjust) {
            requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility =
                View.VISIBLE

            requireView().findViewById<ImageView>(R.id.smart_bg)
                .setImageResource(R.mipmap.ele_sleep_bar_black)
            requireView().findViewById<TextView>(R.id.switch_tv)
                .text = getString(R.string.t11_switch_close)
            initProgress(configs)



        }


    }

    /**
     * configs must hold at least seven entries, or get throws IndexOutOfBoundsException. Values go
     * into the bars as received, without the +1 that buildPartConfig adds when sending; for
     * example, a server value of 2 sets the bar to 2.
     */
    private fun initProgress(configs: List<Int>) {
        requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setMultiple(
            configs.get(0))
        requireView().findViewById<VerticalProgress>(R.id.back_vpro).setMultiple(
            configs.get(1))
        requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setMultiple(
            configs.get(2))
        requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setMultiple(
            configs.get(3))
        requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro).setMultiple(
            configs.get(4))
        requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setMultiple(
            configs.get(5))
        requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setMultiple(
            configs.get(6))


    }


    /**
     * An index outside 0..6 changes no bar but still sends. The send uses no preset and a smart
     * action of false, so even an OK reply goes to the warning branch of sendConfig.
     */
    private fun adjust(index: Int, sign: Int) {

        when (index) {
            0 -> {

                if (sign == 0) requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).addMultiple() else requireView().findViewById<VerticalProgress>(
                    R.id.shoulder_vpro
                ).subMultiple()

            }
            1 -> {
                if (sign == 0) requireView().findViewById<VerticalProgress>(R.id.back_vpro).addMultiple() else requireView().findViewById<VerticalProgress>(
                    R.id.back_vpro
                ).subMultiple()

            }
            2 -> {
                if (sign == 0) requireView().findViewById<VerticalProgress>(R.id.waist_vpro).addMultiple() else requireView().findViewById<VerticalProgress>(
                    R.id.waist_vpro
                ).subMultiple()

            }
            3 -> {
                if (sign == 0) requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).addMultiple() else requireView().findViewById<VerticalProgress>(
                    R.id.buttocks_vpro
                ).subMultiple()

            }
            4 -> {
                if (sign == 0) requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro).addMultiple() else requireView().findViewById<VerticalProgress>(
                    R.id.bottom_buttocks_vpro
                ).subMultiple()
            }
            5 -> {
                if (sign == 0) requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).addMultiple() else requireView().findViewById<VerticalProgress>(
                    R.id.thigh_vpro
                ).subMultiple()

            }
            6 -> {
                if (sign == 0) requireView().findViewById<VerticalProgress>(R.id.knee_vpro).addMultiple() else requireView().findViewById<VerticalProgress>(
                    R.id.knee_vpro
                ).subMultiple()
            }
        }



        sendConfig(-1, false)
    }


    /**
     * Here only positionTag 1 selects Cons.rightMac. Every other value, including the non-zero
     * tags that create maps to the right side, resets it to Cons.leftMac. Each request carries
     * exactly one part config for Cons.mac.
     */
    private fun buildConfig(
        positionTag: Int,
        direct: Int,
        smartAdjustAction: Boolean
    ): SendAdjustConfigBean {
        masterOrSlave = Cons.leftMac
        if (positionTag == 1) masterOrSlave = Cons.rightMac


        val config = SendAdjustConfigBean()
        config.machineCode = Cons.mac

        config.partConfigs = arrayListOf(
            buildPartConfig(
                Cons.mac,
                masterOrSlave,
                direct,
                smartAdjustAction,
                smartAdjustState
            )
        )

        return config
    }


    /**
     * Builds one part entry carrying the side code, both smart flags and, when allowed, the seven
     * bar values.
     */
    private fun buildPartConfig(
        machineCode: String,
        masterOrSlave: String,
        direct: Int,
        smartAdjustAction: Boolean,
        isSmartAdjust: Boolean
    ): SendAdjustConfigBean.PartConfigsBean {
        val partConfigsBean = SendAdjustConfigBean.PartConfigsBean()
        partConfigsBean.machineCode = machineCode
        partConfigsBean.machineEntityPartCode = masterOrSlave
        partConfigsBean.setSmartAdjust(isSmartAdjust)
        partConfigsBean.setSmartAdjustAction(smartAdjustAction)

        // When direct is -1, directConfigParam keeps the bean's default.
        if (direct != -1)
            partConfigsBean.directConfigParam = direct
        Log.d("Txxyyy", "isSendConfig:" + isSendConfig)


        // Each bar's multiple is sent one higher: a bar showing 0 goes out as 1, and one showing 4
        // goes out as 5. When isSendConfig is false, config is not set at all.
        if (isSendConfig)
            partConfigsBean.config = arrayListOf(
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).getMultiple() + 1,
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).getMultiple() + 1,
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).getMultiple() + 1,
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).getMultiple() + 1,
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro).getMultiple() + 1,
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).getMultiple() + 1,
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).getMultiple() + 1
            )

        return partConfigsBean
    }


    /**
     * Returns early when the fragment has no context, before any requireView call. Indices 0..6
     * leave exactly one bar checked and the other six unchecked. Any other index changes nothing.
     */
    private fun changeIndex(index: Int) {
        if (context == null) return
        //设置进度条选中
        when (index) {
            0 -> {
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setChecked()
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro)
                    .setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setNotChecked()
            }
            1 -> {
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).setChecked()
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro)
                    .setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setNotChecked()
            }
            2 -> {
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setChecked()
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro)
                    .setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setNotChecked()
            }
            3 -> {
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setChecked()
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro)
                    .setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setNotChecked()
            }
            4 -> {
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro)
                    .setChecked()
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setNotChecked()
            }
            5 -> {
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setChecked()
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro)
                    .setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setNotChecked()
            }
            6 -> {
                requireView().findViewById<VerticalProgress>(R.id.knee_vpro).setChecked()
                requireView().findViewById<VerticalProgress>(R.id.shoulder_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.back_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.waist_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.buttocks_vpro).setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.bottom_buttocks_vpro)
                    .setNotChecked()
                requireView().findViewById<VerticalProgress>(R.id.thigh_vpro).setNotChecked()
            }
        }

    }


    /**
     * The second parameter is the smart-adjust action flag. The request body is built at call
     * time, so it captures the bar values and flags as they are at that moment.
     */
    private fun sendConfig(direct: Int, direct1: Boolean) {

        RetrofitHelper.getInstance().create(T11Api::class.java)
            .updateAdjustSetup(
                RetrofitHelper.Params2RequestBody()
                    .buildObject(buildConfig(positionTag, direct, direct1))
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<AdjustSetupBean>() {
                // The wait dialog is dismissed explicitly only in the else branch of onResult and
                // in onError.
                override fun onStart() {
                    WaitDialog.show(getHoldingActivity() as AppCompatActivity, "请稍等...")
                }

                override fun onResult(t: AdjustSetupBean) {
                    // Resets the fragment field. Inside this object the name direct refers to the
                    // method parameter, which keeps the value that was passed in.
                    this@AdjustBedFragment.direct = -1

                    // The success branch needs an OK reply together with either a smart action or
                    // a preset. Any other reply, including an OK reply to an arrow adjust, shows
                    // t.message as a warning.
                    if (t.isOk() && (direct1 || direct != -1)) {

                        TipDialog.show(
                            getHoldingActivity() as AppCompatActivity,
                            "指令发送成功",
                            TipDialog.TYPE.SUCCESS
                        )

                        // Only entries for this side that have a non-null config redraw the bars.
                        // If several entries match, the last one wins.
                        for (configBean in t.obj) {
                            //刷新进度条
                            if (configBean.machineEntityPartCode == masterOrSlave) {
                                if (configBean.config != null)
                                    initProgress(configBean.config)

                            }
                        }
                    } else {
                        TipDialog.show(
                            getHoldingActivity() as AppCompatActivity,
                            t.message,
                            TipDialog.TYPE.WARNING
                        )
                        WaitDialog.dismiss()
                    }


                }

                // super.onError runs first, then the wait dialog is closed so that it does not
                // stay on screen after a failure.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    WaitDialog.dismiss()
                }
            })
    }

    /**
     * Fetches the configuration by Cons.mac. On a non-OK reply it only shows a warning, and
     * configs keeps its previous value.
     */
    private fun getConfig() {
        RetrofitHelper.getInstance().create(T11Api::class.java).getT11Config(Cons.mac)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<T11ConfigBean>() {
                override fun onResult(t: T11ConfigBean) {
                    if (t.isOk()) {
                        t11ConfigBean = t
                        for (configBean in t11ConfigBean.obj) {
                            //刷新进度条
                            if (configBean.machineEntityPartCode == masterOrSlave) {
                                if (configBean.config != null) {
                                    configs = configBean.config
                                    // The matching entry decides both the stored configs and which
                                    // panel is shown. The bars are redrawn only if that entry is
                                    // not in smart mode.
                                    refreshUI(configBean.isSmartAdjust, configs)
                                }
                            }
                        }
                    } else {
                        TipDialog.show(
                            getHoldingActivity() as AppCompatActivity,
                            t.message,
                            TipDialog.TYPE.WARNING
                        )

                    }
                }
            })

    }

    /**
     * Does nothing when Cons.topics is null. A topic listed twice is handled once per occurrence.
     */
    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        Cons.topics?.forEach {
            if (topic == it) {
                handleMqttData(byteArray)
            }
        }
    }

    private fun handleMqttData(byteArray: ByteArray) {
        // Kotlin's String(ByteArray) decodes UTF-8. A payload that fastjson cannot parse makes
        // parseObject throw, and nothing here catches it.
        val message = String(byteArray)
        val mqttResultBean: AdjustMqttResultBean =
            JSON.parseObject(message, AdjustMqttResultBean::class.java)

        // Messages with other codes, with a null obj or for the other side are ignored.
        if (mqttResultBean.code == ADJUST_START_FLAG) {
            if (mqttResultBean.obj != null) {
                if (mqttResultBean.obj.machineEntityPartCode == masterOrSlave) {
                    deviceIsAdjusting = true
                    startTimer()
                }
            }

        } else if (mqttResultBean.code == ADJUST_RESULT_FLAG) {
            if (mqttResultBean.obj != null) {
                loge("machineEntityPartCode:" + mqttResultBean.obj.machineEntityPartCode)
                loge("masterOrSlave:" + masterOrSlave)
                if (mqttResultBean.obj.machineEntityPartCode == masterOrSlave) {

                    loge("调节完毕")

                    deviceIsAdjusting = false
                    // Stops the running animation and jumps the bar to 2400, the same count that
                    // startTimer treats as its end. After a delay of 1000 the overlay is hidden
                    // and the bar reset to 0.
                    timerUtil.cancel()
                    this.requireView().findViewById<ProgressBar>(R.id.t11_adjust_progress_bar).progress = 2400
                    timerUtil.timer(1000, object : RxTimerUtil.IRxNext {
                        override fun doNext(number: Long) {
                            this@AdjustBedFragment.requireView().findViewById<RelativeLayout>(R.id.t11_progress_rl).visibility =
                                View.INVISIBLE
                            this@AdjustBedFragment.requireView().findViewById<ProgressBar>(R.id.t11_adjust_progress_bar).progress = 0
                        }
                    })


                }
            }

        }
    }


    /**
     * Cancels any running interval or pending hide first, so a new start always counts up from 0.
     */
    private fun startTimer() {
        timerUtil.cancel()
        this.requireView().findViewById<RelativeLayout>(R.id.t11_progress_rl).visibility =
            View.VISIBLE
        // Each tick writes its running count into the progress bar.
        timerUtil.interval(100, object : RxTimerUtil.IRxIntervalNext {
            override fun doNext(number: Long) {
                this@AdjustBedFragment.requireView().findViewById<ProgressBar>(R.id.t11_adjust_progress_bar).progress =
                    number.toInt()

                // The message flips every 50 ticks: counts 0 to 49 show the first text and 50 to
                // 99 the second. For example, 120 / 50 = 2 is even, so count 120 shows the first
                // text again.
                if ((number.toInt() / 50) % 2 == 0) {
                    this@AdjustBedFragment.requireView().findViewById<TextView>(R.id.t11_adjust_tv)
                        .setText("努力调节中...")
                } else {
                    this@AdjustBedFragment.requireView().findViewById<TextView>(R.id.t11_adjust_tv)
                        .setText("请保持睡姿，很快就好...")
                }


                // Reached only if no result message cancelled the interval first. It stops the
                // count, fills the bar, hides the overlay, warns the user and clears
                // deviceIsAdjusting.
                if (number == 2400L) {
                    timerUtil.cancel()
                    this@AdjustBedFragment.requireView().findViewById<ProgressBar>(R.id.t11_adjust_progress_bar).progress = 2400
                    this@AdjustBedFragment.requireView().findViewById<RelativeLayout>(R.id.t11_progress_rl).visibility =
                        View.INVISIBLE
                    TipDialog.show(
                        getHoldingActivity() as AppCompatActivity,
                        "调节超时,请重试",
                        TipDialog.TYPE.WARNING
                    )

                    deviceIsAdjusting = false
                }
            }
        })
    }

    /**
     * Stops any pending tick or delay and removes the MQTT callback that create registered, so
     * MqttManager no longer calls into this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerUtil.cancel()
        MqttManager.removeOnMqttCallback(this)
    }
}
