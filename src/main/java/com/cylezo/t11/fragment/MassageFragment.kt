/*
 * Drives a massage control screen for one machine part, identified by the MACHINE_CODE and
 * PART_MAC arguments. On creation it loads two massage lists and the machine's massage detail in
 * sequence. It copies the matching part's settings into one lazily built update request and
 * replays the last MQTT message for the part's topic. User taps change that shared request's
 * single part config and post it through T11Api, and each successful post refreshes the auto-open
 * indicator and restarts the current custom light sequence. MQTT messages for the part then drive
 * the countdown, the running state and the per-zone progress views.
 */
package com.cylezo.t11.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t11.R
import com.cylezo.t11.bean.mqtt.T11MqttDataBean
import com.cylezo.t11.bean.net.MassageDetailBean
import com.cylezo.t11.bean.net.MassageListBean
import com.cylezo.t11.bean.net.RequestUpdateMassage
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.net.T11Api
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_massage.*
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class MassageFragment : BaseFragment(), MqttManager.OnMqttCallback {
    /**
     * Filled by appending the responses of both list requests, so it holds the entries of both
     * lists; lookups use singleOrNull, so a name or number matching zero or several entries
     * changes nothing.
     */
    private var massages = arrayListOf<MassageListBean.ObjBean>()
    /**
     * Set by setUi or by a tap on a named massage; its customProgram drives the light sequence in
     * startSetSeekBarLight.
     */
    private var currentMassage: MassageListBean.ObjBean? = null
    private var massageCountDownTimer: Timer? = null//按摩倒计时
    private var setSeekBarLightTimer: Timer? = null//自定义模式下，设置灯光
    /**
     * Last nonzero countdown value from MQTT, in seconds; a repeat of the same value is ignored so
     * the running timer is not restarted every message.
     */
    private var oldRemainderProgress = 0
    /**
     * Length of the current massage in seconds (time times 60); it stays 0 until a massage is
     * known, and while it is 0 handleMqttData ignores every message.
     */
    private var currentMassageNeedTime = 0

    private var mac = ""
    private var partMac = ""

    override fun setLayout(): Int = R.layout.fragment_massage

    override fun create(savedInstanceState: Bundle?) {
        // Both arguments are required; a missing key makes the non-null assertion throw here.
        mac = requireArguments().getString("MACHINE_CODE")!!
        partMac = requireArguments().getString("PART_MAC")!!
        // Registered here and removed in onDestroy, so the fragment gets MQTT pushes only while it
        // exists.
        MqttManager.addOnMqttCallback(this)
        getMassageListAndMassageDetail()
        getLastData()
        tv_shzm.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
        tv_shzm.paint.isAntiAlias = true//抗锯齿
    }

    private var requestUpdateMassage: RequestUpdateMassage? = null
    /**
     * Builds the request once, with exactly one part config for partMac, and reuses it afterwards;
     * every partConfigs.last() in this class therefore refers to that same object, so isOn,
     * massageConfig and smartMassageConfig carry over from one call to the next.
     */
    private fun getRequestUpdateMassage(): RequestUpdateMassage? {
        if (requestUpdateMassage == null) {
            requestUpdateMassage = RequestUpdateMassage().apply {
                machineCode = mac
                partConfigs = arrayListOf()
                partConfigs.add(RequestUpdateMassage.PartConfigsBean().apply {
                    machineCode = mac
                    machineEntityPartCode = partMac
                })
            }
        }
        return requestUpdateMassage
    }

    /**
     * ViewPropertyAnimator.rotation animates to an absolute angle, so a view already at 360 or
     * -360 would not move again; resetMassageAnim puts them back to 0 for that reason.
     */
    private fun startMassageAnim() {
        cl_massage.animate()
            .rotation(-360f)
            .setDuration(2000)
            .start()
        ll_shzm.animate()
            .rotation(360f)
            .setDuration(2000)
            .start()
        ll_jian.animate()
            .rotation(360f)
            .setDuration(2000)
            .start()
        ll_yao.animate()
            .rotation(360f)
            .setDuration(2000)
            .start()
        ll_tun.animate()
            .rotation(360f)
            .setDuration(2000)
            .start()
    }

    private fun resetMassageAnim() {
        cl_massage.rotation = 0f
        ll_shzm.rotation = 0f
        ll_jian.rotation = 0f
        ll_yao.rotation = 0f
        ll_tun.rotation = 0f
    }

    override fun setListener() {
        //设置按摩事件
        setMassageListener()

        //智能开启按摩
        ll_is_auto_open.setOnClickListener {
            if (iv_is_auto_open.isSelected) {
                showToast("当前模式已设为智能开启，请勿重复操作")
                return@setOnClickListener
            }
            openOrCloseSmartMassage(true, true)
        }
        //智能按摩开关
        sw_smart.setOnClickListener {
            openOrCloseSmartMassage(sw_smart.isChecked)
        }
        //关闭按摩
        ll_close_massage.setOnClickListener {
            updateMassageTypeOrCloseMassage(false)
            isMassageing(false)
        }
        sw_smart.setOnCheckedChangeListener { _, isChecked ->
            tv_smart_switch.setText(if (isChecked) R.string.t11_switch_open else R.string.t11_switch_close)
        }
        //开启按摩
        ll_open_massage.setOnClickListener {
            isMassageing(true)
            updateMassageTypeOrCloseMassage(true)
        }
    }

    /**
     * Swaps the open button for the running panel; leaving the running state also resets the
     * rotations and turns every zone light off.
     */
    private fun isMassageing(isMassageing: Boolean) {
        ll_open_massage.visibility = if (isMassageing) View.GONE else View.VISIBLE
        ll_massage_ui.visibility = if (isMassageing) View.VISIBLE else View.GONE
        if (ll_massage_ui.visibility == View.VISIBLE) {
            startMassageAnim()
        } else {
            resetMassageAnim()
            stopSetSeekBarLight()
        }
    }

    /**
     * 修改按摩状态或者关闭按摩
     */
    private fun updateMassageTypeOrCloseMassage(isOn: Boolean, massageName: String? = null) {
        // Only the shared request's part config is changed; with isOn false just the switch flag
        // is updated and sent, and massageConfig keeps its last value.
        getRequestUpdateMassage()!!.partConfigs.last().apply {
            // Posted so the scroll runs after the pending visibility changes have been laid out.
            ll_open_massage.post {
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN)
            }
            this@apply.isOn = isOn
            if (isOn) {
                // With massageName null, as from the open button, no entry matches and the
                // previously chosen massage is switched on again.
                massages.singleOrNull {
                    it.name == massageName
                }?.let {
                    // Example: an entry with time 20 gives currentMassageNeedTime 1200 seconds,
                    // which later becomes the countdown maximum.
                    currentMassageNeedTime = it.time * 60
                    massageConfig = it.no
                    currentMassage = it
                }
            }
            request(getRequestUpdateMassage()!!)
        }
    }

    /**
     * 设置智能按摩
     */
    private fun openOrCloseSmartMassage(isSmartMassage: Boolean, isRefreshSmarMassageConfig: Boolean = false) {
        // The auto-open button passes true for both flags, copying the current massageConfig into
        // smartMassageConfig so that isSmartMassage then marks the indicator as set; the switch
        // only changes isSmartMassage.
        getRequestUpdateMassage()?.partConfigs?.last()?.apply {
            this.isSmartMassage = isSmartMassage
            if (isRefreshSmarMassageConfig) {
                smartMassageConfig = massageConfig
            }
            request(getRequestUpdateMassage()!!)
        }
    }

    /**
     * 提交按摩设置
     */
    private fun request(requestUpdateMassage: RequestUpdateMassage?) {
        // The request body is built from the whole shared request object; errors are left to
        // ApiDisposableObserver.
        RetrofitHelper.getInstance().create(T11Api::class.java)
            .updateMassage(RetrofitHelper.Params2RequestBody().buildObject(requestUpdateMassage))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                // After any successful update, the auto-open indicator is recomputed and, while
                // the massage is on, the custom light sequence restarts from step 0.
                override fun onResult(t: BaseBean?) {
                    isSmartMassage()
                    showToast(t!!.message)
                    //设置自定义模式下
                    if (requestUpdateMassage?.partConfigs?.last()?.isOn == true) {
                        startSetSeekBarLight(0)
                    }
                }
            })
    }

    /**
     * 根据按摩配置，自定义模式下，开始设置按摩灯光
     */
    private fun startSetSeekBarLight(index: Int) {
        // Every step first cancels the previous step's timer and turns all zone lights off, so
        // only the zones of the current step stay lit.
        stopSetSeekBarLight()
        // Once index passes the end of customProgram, nothing new is scheduled, and the stop above
        // leaves every light off.
        if (currentMassage != null
            && currentMassage!!.customProgram != null
            && index < currentMassage!!.customProgram.size
        ) {
            // Each program step is taken as a list whose first element is itself a list; every
            // element of that inner list is matched against zone numbers 1 to 7 below.
            val bean = currentMassage!!.customProgram[index] as List<*>
            if (bean.isEmpty()) {
                return
            }
            activity?.runOnUiThread {
                for (position in bean[0] as List<Int>) {
                    when (position) {
                        7 -> {//膝盖
                            knee_vpro?.setChecked()
                        }
                        6 -> {//大腿
                            thigh_vpro?.setChecked()
                        }
                        5 -> {//底臀
                            bottom_buttocks_vpro?.setChecked()
                        }
                        4 -> {//臀
                            buttocks_vpro?.setChecked()
                        }
                        3 -> {//腰
                            waist_vpro?.setChecked()
                        }
                        2 -> {//背
                            back_vpro?.setChecked()
                        }
                        1 -> {//肩
                            shoulder_vpro?.setChecked()
                        }
                    }
                }
            }
            // The third element of the inner list is read as minutes: a value of 3 gives 3 * 60 *
            // 1000 = 180000 ms before the next step; with two elements or fewer the next step
            // follows with no delay.
            val time = if ((bean[0] as List<*>).size > 2) {
                (((bean[0] as List<*>)[2] as Number).toLong() * 60 * 1000)
            } else 0L
            // The callback calls this method again with the next index, so the steps run one after
            // another through customProgram.
            setSeekBarLightTimer = timer(time) {
                startSetSeekBarLight(index + 1)
            }
        }
    }

    private fun stopSetSeekBarLight() {
        setSeekBarLightTimer?.cancel()
        // Posted to the UI thread because timer callbacks also call this method; the safe calls
        // skip views that are already gone.
        activity?.runOnUiThread {
            shoulder_vpro?.setNotChecked()
            back_vpro?.setNotChecked()
            waist_vpro?.setNotChecked()
            buttocks_vpro?.setNotChecked()
            bottom_buttocks_vpro?.setNotChecked()
            thigh_vpro?.setNotChecked()
            knee_vpro?.setNotChecked()
        }
    }

    /**
     * Each LinearLayout child of cl_massage becomes a button; a tap resets the countdown, then
     * sends one update request and applies the selection for every TextView inside it, using that
     * TextView's text as the massage name.
     */
    private fun setMassageListener() {
        //遍历按钮点击事件
        cl_massage.apply {
            for (index in 0 until childCount) {
                val linearLayout = cl_massage.getChildAt(index)
                if (linearLayout is LinearLayout) {
                    linearLayout.setOnClickListener {
                        stopMassageCountDown()

                        for (index in 0 until linearLayout.childCount) {
                            val child = linearLayout.getChildAt(index)
                            if (child is TextView) {
                                updateMassageTypeOrCloseMassage(true, child.text.toString())
                                setMassageUiSel(child.text.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A layout counts as selected when one of its TextViews shows the given name; all its children
     * then take that selected state, and the others are cleared.
     */
    private fun setMassageUiSel(massageTypeName: String) {
        //遍历按钮设置选中状态
        cl_massage.apply {
            for (index in 0 until childCount) {
                val linearLayout = cl_massage.getChildAt(index)
                if (linearLayout is LinearLayout) {
                    var isSel = false//只要有一个TextView匹配，代表这个被选中了
                    for (i in 0 until linearLayout.childCount) {
                        val view = linearLayout.getChildAt(i)
                        if (view is TextView) {
                            isSel = view.text.toString() == massageTypeName
                            if (isSel) {
                                //父控件的tag为"0"时才可设置智能开启
                                ll_is_auto_open.isEnabled = linearLayout.tag == "0"
                                break
                            }
                        }
                    }
                    for (i in 0 until linearLayout.childCount) {
                        linearLayout.getChildAt(i).isSelected = isSel
                        linearLayout.isSelected
                    }
                }
            }
        }
    }

    /**
     * 根据按摩详情设置界面
     */
    private fun setUi(massageDetail: MassageDetailBean.ObjBean) {
        // Setting isChecked also fires the checked-change listener, so the switch label follows
        // the loaded detail.
        sw_smart.isChecked = massageDetail.isSmartMassage
        // Matches by number rather than name; the name of the found entry is then used to mark its
        // button.
        massages.singleOrNull {
            it.no == massageDetail.massageConfig
        }?.let {
            currentMassage = it
            setMassageUiSel(it.name)
            currentMassageNeedTime = (it.time * 60)
        }
        isSmartMassage()
    }

    /**
     * 开启按摩倒计时
     * @param remainderProgress MQTT发过的倒计时（秒）
     */
    private fun startMassageCountDown(remainderProgress: Int) {
        // Both a repeated value and a 0 arriving when oldRemainderProgress is already 0 return
        // here with nothing changed.
        if (remainderProgress == oldRemainderProgress) {
            return
        }
        //不在按摩状态
        if (remainderProgress == 0) {
            massageCountDownTimer?.cancel()
            //恢复进度条
            pb_massage_countdown.progress = 0
            //恢复时间
            tv_massage_countdown.text = "${0}:${0}"
            return
        }
        oldRemainderProgress = remainderProgress
        pb_massage_countdown.max = currentMassageNeedTime
        // Example: with currentMassageNeedTime 1200 and 300 seconds remaining, max is 1200 and
        // progress starts at 900.
        pb_massage_countdown.progress = pb_massage_countdown.max - remainderProgress
        //关闭上一个定时器
        massageCountDownTimer?.cancel()
        // Ticks every second from now; each tick adds 1 to progress and shows the remaining
        // seconds as minutes and seconds without zero padding, for example 300 shows 5:0, and it
        // cancels itself when progress reaches max.
        massageCountDownTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread {
                        //结束倒计时
                        if (pb_massage_countdown == null) {
                            cancel()
                            return@runOnUiThread
                        }
                        if (pb_massage_countdown.progress == pb_massage_countdown.max) {
                            cancel()
                        } else {
                            pb_massage_countdown.progress = pb_massage_countdown.progress + 1
                            //（分钟 : 秒）
                            val tempTimeTemp = pb_massage_countdown.max - pb_massage_countdown.progress
                            val minute = tempTimeTemp / 60
                            val second = tempTimeTemp % 60
                            tv_massage_countdown.text = "$minute:$second"
                        }
                    }
                }

            }, 0, 1000)
        }
    }

    /**
     * 停止倒计时
     */
    private fun stopMassageCountDown() {
        // Clearing oldRemainderProgress lets the next MQTT value restart the countdown, even when
        // it equals the one seen before.
        massageCountDownTimer?.cancel()
        pb_massage_countdown.progress = 0
        tv_massage_countdown.text = "${0}:${0}"
        oldRemainderProgress = 0
    }


    private fun isSmartMassage() {
        getRequestUpdateMassage()?.partConfigs?.last()?.apply {
            // The indicator is on exactly when the active massage number equals the stored
            // smart-massage number.
            iv_is_auto_open?.isSelected = massageConfig == smartMassageConfig
            tv_is_auto_open?.setText(
                if (iv_is_auto_open.isSelected) R.string.already_set_auto_open else R.string.not_set_auto_open
            )
        }
    }

    private fun getMassageListAndMassageDetail() {
        // Both list requests are built here; concat subscribes to the next source only after the
        // previous one completes.
        val listType0 = RetrofitHelper.getInstance().create(T11Api::class.java).getMassageList(4, 0)
        val listType1 = RetrofitHelper.getInstance().create(T11Api::class.java).getMassageList(5, 1)
        val detail = RetrofitHelper.getInstance().create(T11Api::class.java).getMassageDetail(mac)
        // The three responses arrive in order, lists first, so setUi can select a massage already
        // added to massages. Lists are appended, not replaced.
        Observable.concat(listType0, listType1, detail)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    // Responses with isOk false are skipped without a message; only a stream error
                    // shows the network-error toast.
                    val temp = it as BaseBean
                    if (temp.isOk) {
                        if (temp is MassageListBean) {
                            massages.addAll(temp.obj)
                        }
                        //回显按摩详情，把数据注入进请求类里面
                        if (temp is MassageDetailBean) {
                            val massageDetails = temp.obj
                            if (massageDetails != null) {
                                massageDetails.singleOrNull {
                                    // Part codes are compared case-insensitively here, and a
                                    // detail list with zero or several matching parts leaves the
                                    // request and UI unchanged.
                                    it.machineEntityPartCode.lowercase(Locale.getDefault()) == partMac.lowercase(Locale.getDefault())
                                }?.let {
                                    // The loaded values go into the shared request first, so later
                                    // updates send them back unchanged unless the user alters
                                    // them.
                                    getRequestUpdateMassage()?.partConfigs?.last()?.apply {
                                        this.isSmartMassage = it.isSmartMassage
                                        massageConfig = it.massageConfig
                                        smartMassageConfig = it.smartMassageConfig
                                    }
                                    setUi(it)
                                }
                            }
                        }
                    }
                },
                {
                    it.printStackTrace()
                    showToast(R.string.net_error)
                }
            )
    }

    /**
     * Needs at least seven values, in order shoulder, back, waist, buttocks, bottom buttocks,
     * thigh and knee; a shorter list throws IndexOutOfBoundsException.
     */
    private fun initProgress(vals: List<Int>) {
        shoulder_vpro.setMultiple(vals[0])
        back_vpro.setMultiple(vals[1])
        waist_vpro.setMultiple(vals[2])
        buttocks_vpro.setMultiple(vals[3])
        bottom_buttocks_vpro.setMultiple(vals[4])
        thigh_vpro.setMultiple(vals[5])
        knee_vpro.setMultiple(vals[6])
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        handleMqttData(byteArray)
    }

    /**
     * Replays the message last cached for this part's topic so the screen shows the current state
     * before the next push arrives; a part with no mapped topic or no cached message is left as
     * is.
     */
    private fun getLastData() {
        val topic = Cons.macAndTopic[partMac]
        if (topic != null) {
            val lastMessage = MqttManager.getLastMessage(topic)
            if (lastMessage != null) {
                handleMqttData(lastMessage)
            }
        }
    }

    private fun handleMqttData(msg: ByteArray) {
        //得到MQTT消息
        val mqttDataBean = JSON.parseObject(String(msg), T11MqttDataBean::class.java)

        activity?.runOnUiThread {
            val obj = mqttDataBean.obj
            // Here the part code must match exactly, unlike the case-insensitive match used when
            // the detail loads.
            if (obj != null && obj.machineEntityPartCode == partMac) {
                if (currentMassageNeedTime != 0) {
                    //初始化按摩倒计时
                    val remainderProgress = obj.data.tr * 60
                    startMassageCountDown(remainderProgress)
                    //是否开始按摩状态
                    isMassageing(obj.data.wm == 1)

                    //初始化进度条
                    val mde = obj.data.mde
                    if (mde!=null) {
                        initProgress(mde)
                    }
                }
            }
        }
    }

    /**
     * Stops both timers and unregisters from MqttManager, so no later push or tick reaches this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        massageCountDownTimer?.cancel()
        stopSetSeekBarLight()
        MqttManager.removeOnMqttCallback(this)
    }
}
