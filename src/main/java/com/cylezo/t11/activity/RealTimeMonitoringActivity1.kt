/*
 * Shows live bed readings for a left and a right side and lets the user measure and set voltages
 * for seven air bags on each side. Incoming MQTT messages pass through onNotify and
 * handleMqttData, which either refresh the vital-sign views or replace a side's voltage list with
 * measured values. Outgoing actions use Retrofit: measure asks for a reading and opens a wait
 * dialog with a 20-second timeout, and showSetDialog edits a side's voltages in millivolts and
 * then sends that side's whole list through checkPressure and setPressure. The four lists are
 * shared by adapters, dialogs and MQTT handling, and initRecyclerView must run before setListener
 * because it creates the adapters that setListener attaches handlers to.
 */
package com.cylezo.t11.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t11.R
import com.cylezo.t11.adapter.MeasurePressureAdapter
import com.cylezo.t11.adapter.PressureAdapter
import com.cylezo.t11.bean.PressureBean
import com.cylezo.t11.bean.mqtt.T11MeasureResult
import com.cylezo.t11.bean.mqtt.T11MqttDataBean
import com.cylezo.t11.bean.net.req.MeasurePressureBean
import com.cylezo.t11.bean.net.req.SetPressureBean
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.net.T11Api
import java.util.Timer
import kotlinx.android.synthetic.main.activity_real_time_monitoring_activity_1.*
import org.json.JSONObject

/**
 * 实时监测界面
 */
@Route(path = "/t11/RealTimeMonitoringActivity1")
class RealTimeMonitoringActivity1 : BaseActivity(), MqttManager.OnMqttCallback {

    override fun setLayout(): Int = R.layout.activity_real_time_monitoring_activity_1

    /**
     * Seven rows per side, backing PressureAdapter; pressureValue holds the voltage last entered
     * in volts, for example 1.5.
     */
    private val leftPressures = ArrayList<PressureBean>()
    private val rightPressures = ArrayList<PressureBean>()
    /**
     * Voltages in millivolts, for example 1.5 V is stored as 1500. The same list is sent by
     * checkPressure and displayed by MeasurePressureAdapter, so measure results and user edits
     * overwrite each other.
     */
    private val leftVoltages = ArrayList<Int>()
    private val rightVoltages = ArrayList<Int>()

    private lateinit var vibrator: Vibrator
    /**
     * Non-null only while a measurement is pending; cleared by dismissWaitDialog and onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Set true only when a measure result with hardness values arrives for that side; until then,
     * tapping a single bag shows a toast instead of the dialog.
     */
    private var isMeasureLeft = false
    private var isMeasureRight = false

    private lateinit var leftPressureAdapter: PressureAdapter
    private lateinit var rightPressureAdapter: PressureAdapter
    private lateinit var leftVoltageAdapter: MeasurePressureAdapter
    private lateinit var rightVoltageAdapter: MeasurePressureAdapter

    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/t11/RealTimeMonitoringActivity1").navigation()
        }
    }


    override fun create(savedInstanceState: Bundle?) {
        initRecyclerView()
        MqttManager.addOnMqttCallback(this)

        titleView.setTitle(getString(R.string.real_time_monitoring))
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    override fun setListener() {
        titleView.setOnClickLeft { finish() }

        // A long press vibrates for one second and toggles the ll_test panel; returning false
        // leaves the event unconsumed.
        titleView.setOnLongClickListener {
            vibrator.vibrate(1000)
            ll_test.visibility = if (ll_test.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            false
        }

        tv_left_set_all.setOnClickListener {
            showLeftSetAll()
        }
        tv_right_set_all.setOnClickListener {
            showRightSetAll()
        }


        // Each button requests a measurement for one part only, the left or the right, under the
        // shared machine code.
        tv_left_measure_pressure.setOnClickListener {
            val bean = MeasurePressureBean()
            bean.machineCode = Cons.mac
            bean.parts = arrayListOf(Cons.leftMac)
            measure(bean)
        }

        tv_right_measure_pressure.setOnClickListener {
            val bean = MeasurePressureBean()
            bean.machineCode = Cons.mac
            bean.parts = arrayListOf(Cons.rightMac)
            measure(bean)
        }

        // Position is zero-based (0 to 6), so the title shows position + 1, giving 1# to 7#.
        leftPressureAdapter.setOnItemClickListener { adapter, view, position ->
            if (isMeasureLeft) {
                showSetDialog("设置左侧" + (position + 1) + "#气囊电压", Cons.leftMac, position)
            } else {
                showToast("请先统一设置或先获取测量值")
            }
        }

        rightPressureAdapter.setOnItemClickListener { adapter, view, position ->
            if (isMeasureRight) {
                showSetDialog("设置右侧" + (position + 1) + "#气囊电压", Cons.rightMac, position)
            } else {
                showToast("请先统一设置或先获取测量值")
            }
        }
    }

    /**
     * 统一设置左侧气囊气压
     */
    private fun showLeftSetAll() {
        // A tag of -1 tells showSetDialog to apply one value to all seven bags of the side.
        showSetDialog("统一设置左侧气囊气压", Cons.leftMac, -1)
    }

    /**
     * 统一设置右侧气囊气压
     */
    private fun showRightSetAll() {
        showSetDialog("统一设置右侧气囊气压", Cons.rightMac, -1)
    }

    /**
     * A timer is created only when none exists, so repeated measure responses do not stack
     * timeouts. If no result arrives within 20 seconds, the dialog closes and the toast is posted
     * back to the UI thread.
     */
    private fun showWaitDialog() {
        WaitDialog.show(getActivity(), "测量中，请稍后！此过程约需要15秒")
        if (timer == null) {
            timer = timer(20 * 1000) {
                dismissWaitDialog()
                runOnUiThread { showToast("测量请求超时,请重试") }
            }
        }
    }

    /**
     * Called either by a measure result or by the timeout; nulling the timer lets the next
     * showWaitDialog start a fresh one.
     */
    private fun dismissWaitDialog() {
        WaitDialog.dismiss()
        timer?.cancel()
        timer = null
    }


    /**
     * @param machineEntityPartCode 部位
     * @param tag 如果是设置所有气囊的电压 值给出-1
     */
    private fun showSetDialog(
        title: String,
        machineEntityPartCode: String,
        tag: Int
    ) {
        // Validation, list updates and the network call all happen inside the positive-button
        // callback; cancel does nothing.
        HintDialog.Builder(getActivity())
            .setMessage(title)
            .setEditTextHint("电压范围0-2.7V")
            .setNeutralButton(getString(R.string.cancel), null)
            .setPositiveButton(getString(R.string.confirm),
                object : HintDialog.Builder.OnButtonClickListener {
                    override fun onClick(v: View, etView: EditText?) {
                        try {
                            val etValue = etView?.text.toString().toDouble()
                            // Both ends are excluded: 0 and 2.7 are rejected, while 0.001 and
                            // 2.699 pass.
                            if (etValue <= 0 || etValue >= 2.7) {
                                showToast("电压不符合范围，请输入0-2.7之间的数值")
                                return
                            }

                            //左侧
                            if (machineEntityPartCode == Cons.leftMac) {
                                if (tag == -1) {
                                    leftVoltages.clear()
                                    for (i in 0..6) {
                                        // The value is truncated to millivolts, not rounded:
                                        // 1.2345 becomes 1234.
                                        leftVoltages.add((1000 * etValue).toInt())
                                        leftPressures[i].pressureValue = etValue
                                    }
                                } else {
                                    // Only one entry changes, but the whole list is sent
                                    // afterwards, so the other bags are resent with their current
                                    // values.
                                    leftVoltages[tag] = (1000 * etValue).toInt()
                                    leftPressures[tag].pressureValue = etValue
                                }
                                leftPressureAdapter.notifyDataSetChanged()

                                //设置电压
                                checkPressure(Cons.mac, machineEntityPartCode, leftVoltages)
                            } else {
                                //右侧
                                if (tag == -1) {
                                    rightVoltages.clear()
                                    for (i in 0..6) {
                                        rightVoltages.add((1000 * etValue).toInt())
                                        rightPressures[i].pressureValue = etValue
                                    }
                                } else {
                                    rightVoltages[tag] = (1000 * etValue).toInt()
                                    rightPressures[tag].pressureValue = etValue
                                }
                                rightPressureAdapter.notifyDataSetChanged()

                                //设置电压
                                checkPressure(Cons.mac, machineEntityPartCode, rightVoltages)
                            }

                        } catch (e: NumberFormatException) {
                            showToast("电压不符合范围，请输入0-2.7之间的数值")
                        }
                    }
                }).show()
    }


    /**
     * 检查气压
     * @param machineCode 机器mac
     * @param machineEntityPartCode 左右
     * @param voltages 所有气压的电压值
     */
    private fun checkPressure(
        machineCode: String,
        machineEntityPartCode: String,
        voltages: ArrayList<Int>
    ) {
        // Each request carries one part config, so a call changes only one side.
        val bean = SetPressureBean()
        bean.machineCode = machineCode
        val partConfigsBean = SetPressureBean.PartConfigsBean()
        partConfigsBean.machineCode = machineCode
        partConfigsBean.machineEntityPartCode = machineEntityPartCode
        partConfigsBean.voltages = voltages
        bean.partConfigs = arrayListOf(partConfigsBean)

        setPressure(bean)
    }

    // 获取各个气囊电压值: mac所有气囊的电压接口
    private fun measure(measurePressureBean: MeasurePressureBean) {
        // A successful response only confirms the request; the measured values arrive later as a
        // t11MeasureResult MQTT message, which is why the wait dialog opens here.
        RetrofitHelper.getInstance().create(T11Api::class.java)
            .measurePressure(RetrofitHelper.Params2RequestBody().buildObject(measurePressureBean))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean?) {
                    showWaitDialog()
                    // t!! throws if the observer delivers a null body.
                    showToast(t!!.message)
                }
            })
    }

    // 设置各个气囊电压值: mac部位所有气囊的电压接口
    private fun setPressure(setPressureBean: SetPressureBean) {
        RetrofitHelper.getInstance().create(T11Api::class.java).setPressure(
            RetrofitHelper.Params2RequestBody().buildObject(setPressureBean)
        )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean?) {
                    showToast(t!!.message)
                }
            })
    }


    //==============================================mqtt=========================================================

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops MQTT callbacks from touching views after destruction; cancelling the
        // timer stops a late timeout toast.
        MqttManager.removeOnMqttCallback(this)
        timer?.cancel()
        timer = null
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        // The payload is handled only if the topic appears in Cons.topics. A topic listed twice is
        // handled twice, and a null list means nothing is handled.
        Cons.topics?.forEach { if (topic == it) handleMqttData(byteArray) }
    }

    private fun handleMqttData(byteArray: ByteArray) {
        // The raw payload is parsed twice: once with org.json to read the code field, and again
        // with fastjson into the matching bean.
        val str = String(byteArray)
        val jsonObject = JSONObject(str)
        val code = jsonObject.optString("code")
        // Codes other than the two below are ignored.
        when (code) {
            "t11RealtimeData" -> {
                JSON.parseObject(str, T11MqttDataBean::class.java).obj?.let {
                    // Any part code other than leftMac is treated as the right side.
                    if (it.machineEntityPartCode == Cons.leftMac) {
                        setLeftUi(it.data)
                    } else {
                        setRightUi(it.data)
                    }
                }
            }
            "t11MeasureResult" -> {
                JSON.parseObject(str, T11MeasureResult::class.java).obj?.apply {
                    if (this.machineEntityPartCode == Cons.leftMac) {
                        // A result with null hardness changes nothing and leaves the wait dialog
                        // open until the timeout.
                        this.data?.hardness?.let {
                            isMeasureLeft = true
                            notifyAdapter(leftVoltages, it)
                            leftVoltageAdapter.notifyDataSetChanged()
                            dismissWaitDialog()
                        }
                    } else {
                        this.data?.hardness?.let {
                            isMeasureRight = true
                            notifyAdapter(rightVoltages, it)
                            rightVoltageAdapter.notifyDataSetChanged()
                            dismissWaitDialog()
                        }

                    }
                }
            }
        }
    }


    /**
     * The list is cleared and refilled in place, so the adapter that already holds this list sees
     * the new content after notifyDataSetChanged. A null list leaves it empty.
     */
    private fun notifyAdapter(adapterVoltages: ArrayList<Int>, newVoltages: List<Int>?) {
        adapterVoltages.clear()
        newVoltages?.let { adapterVoltages.addAll(it) }
    }

    private fun setLeftUi(rtData: T11MqttDataBean.ObjBean.DataBean) {
        tv_left_heart_rate.text = rtData.hr.toString()
        tv_left_respiratory_rate.text = rtData.br.toString()
        // ss == 0 hides the in-bed indicator and tints the foot icon white; any other value shows
        // it in themeColor.
        tv_left_is_in_bed.visibility = if (rtData.ss == 0) View.INVISIBLE else View.VISIBLE
        iv_left_foot.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(getActivity(), if (rtData.ss == 0) R.color.white else R.color.themeColor))
        // sn and mov use the same rule: 0 shows "no", any other value shows "yes".
        t11_left_snore.text =
            if (rtData.sn == 0) "打鼾左:" + getString(R.string.no) else "打鼾左:" + getString(R.string.yes)
        t11_left_body_move.text =
            if (rtData.mov == 0) "体动左:" + getString(R.string.no) else "体动左:" + getString(R.string.yes)
    }

    private fun setRightUi(rtData: T11MqttDataBean.ObjBean.DataBean) {
        tv_right_heart_rate.text = rtData.hr.toString()
        tv_right_respiratory_rate.text = rtData.br.toString()
        tv_right_is_in_bed.visibility = if (rtData.ss == 0) View.INVISIBLE else View.VISIBLE
        iv_right_foot.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(getActivity(), if (rtData.ss == 0) R.color.white else R.color.themeColor))
        t11_right_snore.text =
            if (rtData.sn == 0) "打鼾右:" + getString(R.string.no) else "打鼾右:" + getString(R.string.yes)
        t11_right_body_move.text =
            if (rtData.mov == 0) "体动右:" + getString(R.string.no) else "体动右:" + getString(R.string.yes)
    }


    /**
     * 设置默认的气压值
     */
    private fun initRecyclerView() {
        // Ids run from 1 to 7 while list indices run from 0 to 6, matching the 0..6 loops and the
        // position-based indexing in showSetDialog.
        for (i in 1..7) {
            leftPressures.add(PressureBean(i, 0.0))
            rightPressures.add(PressureBean(i, 0.0))
            leftVoltages.add(0)
            rightVoltages.add(0)
        }
        // The adapters receive these same list instances, so changes made elsewhere appear after a
        // notifyDataSetChanged call.
        leftPressureAdapter = PressureAdapter(R.layout.item_pressure, leftPressures)
        rightPressureAdapter = PressureAdapter(R.layout.item_pressure, rightPressures)
        rv_left.adapter = leftPressureAdapter
        rv_right.adapter = rightPressureAdapter

        leftVoltageAdapter = MeasurePressureAdapter(R.layout.item_meaurse_pressure, leftVoltages)
        rightVoltageAdapter = MeasurePressureAdapter(R.layout.item_meaurse_pressure, rightVoltages)
        rv_left_measure.adapter = leftVoltageAdapter
        rv_right_measure.adapter = rightVoltageAdapter

    }
}
