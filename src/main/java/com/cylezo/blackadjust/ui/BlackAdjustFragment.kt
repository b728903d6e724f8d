/*
 * Shows and edits the adjustment settings of one side (leftOrRight) of the device identified by
 * machineCode, with t10Type choosing between the curve-and-seekbar layout and the single hardness
 * dial. On activity creation it reads its arguments, registers with MqttAndBleMsgManager for
 * device messages, fetches the current configuration over Retrofit and pushes it into the views
 * through refreshData. Every user edit (seekbar drags, min/max buttons, the smart switch, the
 * body-info dialog) ends in buildConfig, which shows a wait dialog and posts a SendDeviceConfig to
 * the server. Device callbacks then drive the adjusting state: while deviceIsAdjusting is true,
 * edits only show a toast, a 700-tick progress timer runs, and the finish callback re-enables the
 * controls and reloads the configuration.
 */
package com.cylezo.blackadjust.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.bean.BaseBean
import com.cylezo.blackadjust.bean.DeviceCurrentConfig
import com.cylezo.blackadjust.bean.SendDeviceConfig
import com.cylezo.blackadjust.listener.OnDoubleClickListener
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.HintDialog
import com.cylezo.blackadjust.widget.T10AdjustView
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.blackadjust.widget.WheelView
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RxTimerUtil
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.t10blelibrary.Interface.MqttAndBleMsgManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.black_adjust_fragment.*
import java.util.ArrayList

class BlackAdjustFragment : BaseFragment(),OnDeviceMsgCallBack{

    /**
     * Last successful server response; refreshData reads only the entry at `index` of its obj
     * list.
     */
    private var deviceCurrentConfig:DeviceCurrentConfig? = null
    /**
     * INTELLECT, PRECISE and MANUAL are the mode codes 0, 1 and 2, compared against adjustMode and
     * sent as configMode.
     */
    private var INTELLECT = 0
    /**
     * True from configSendSuccess until the timer reaches 700 or a finish callback arrives; while
     * true, edit handlers call dealDeviceIsAdjusting instead of sending.
     */
    private var deviceIsAdjusting = false
    /**
     * Set to true by the first adjust callback that starts the progress display; the finish branch
     * of OnDeviceAdjustCallBack requires it.
     */
    private var deviceStartAdjust = false

    //编辑身体信息弹窗
    private lateinit var editBodyInfoView:View
    private lateinit var editBodyInfoDialog: HintDialog
    /**
     * Body data sent for precise configuration; sex uses 1 for male and 0 for female, and age
     * starts at 24, which falls in the rb_25 bucket.
     */
    private var height = 0
    private var weight = 0
    private var sex = 0
    private var age = 24
    //身高和体重滚轮选择
    private lateinit var selHeightView: View
    private lateinit var selHeightDialog:HintDialog
    private lateinit var selWeightView:View
    private lateinit var selWeightDialog:HintDialog
    /**
     * machineCode and leftOrRight are joined as "machineCode####leftOrRight" to form the part code
     * sent to the server.
     */
    private var machineCode = ""
    private var leftOrRight = ""
    private var PRECISE = 1
    private var MANUAL = 2
    /**
     * Starts as INTELLECT (0) and is replaced by the server's mode for this entry in
     * getDeviceCurrentConfig.
     */
    private var adjustMode = INTELLECT
    /**
     * Filled from the server's smartSense value; getSmartSense posts it back.
     */
    private var smartSense = 1
    private lateinit var t10Type: T10Type
    /**
     * Selects the entry in deviceCurrentConfig.obj and, in OnRealTimeDataCallBack, the side of the
     * real-time data (0 is left, anything else right).
     */
    private var index = 0


    /**
     * Wheel labels carrying a unit suffix; setHeight, setWeight and buildBodyInfo strip the suffix
     * to recover the number.
     */
    private val heightRange = ArrayList<String>()
    private val weightRange = ArrayList<String>()

    /**
     * Created on the first startPopIconAnimate call and reused afterwards.
     */
    private var popIconAnimate:ObjectAnimator? = null
    /**
     * Updated by OnDeviceWifiStateCallBack; an adjust callback starts the progress display only
     * while this is true.
     */
    private var deviceIsOnline = true

    /**
     * Preference key for the pressure panel, toggled by double-tapping soft_hard_adjust_rl.
     */
    private val IS_SHOW_PRESSURE = "IS_SHOW_PRESSURE"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.black_adjust_fragment, container, false)
    }

    /**
     * init must run before setListener, because setListener reaches into the dialog views that
     * init assigns to lateinit fields; the other order would throw
     * UninitializedPropertyAccessException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        setListener()
    }

    /**
     * Order matters: the arguments must be read before the config request (which needs machineCode
     * and index) and before the t10Type visibility checks, and the body-info dialog must exist
     * before the wheel dialogs, since setHeight and setWeight write into editBodyInfoView.
     */
    private fun init() {
        //设备是否显示压强
        val showPressure = SharePreferenceUtils.getInstance(context).getBoolean(IS_SHOW_PRESSURE)
        // Comparing with true means any result other than true leaves the pressure panel hidden.
        if (showPressure == true) {
            pressure_ll.visibility = View.VISIBLE
        } else {
            pressure_ll.visibility = View.INVISIBLE
        }


        // Registered here and removed in onDestroy, so device callbacks can arrive at any point
        // between the two.
        MqttAndBleMsgManager.addDeviceMsgCallBack(this)
        getNecessaryParametersByActivity()
        // The request is asynchronous; the views keep their defaults until refreshData runs on the
        // response.
        getDeviceCurrentConfig()
        initEditBodyInfoDialog()
        initSelHeightDialog()
        initSelWeightDialog()
        // YOUTH and YOUTH_LOW show the hardness panels, STANDARD shows the curve and the seekbars,
        // and any other type shows neither.
        cl_current_hardness.visibility = if (t10Type == T10Type.YOUTH || t10Type == T10Type.YOUTH_LOW){
            View.VISIBLE
        }else{
            View.GONE
        }
        cl_hardness.visibility = if (t10Type == T10Type.YOUTH || t10Type == T10Type.YOUTH_LOW){
            View.VISIBLE
        }else{
            View.GONE
        }
        bezierView.visibility = if (t10Type == T10Type.STANDARD){
            View.VISIBLE
        }else{
            View.GONE
        }
        cl_sb_adjust.visibility = if (t10Type == T10Type.STANDARD){
            View.VISIBLE
        }else{
            View.GONE
        }
    }


    /**
     * The !! operators throw when the arguments or either string are missing, and the cast throws
     * when t10Type is absent or of another type; a missing "INDEX" reads as 0.
     */
    private fun getNecessaryParametersByActivity() {
        val bundle = arguments
        leftOrRight = bundle!!.getString("LEFT_OR_RIGHT")!!
        machineCode = bundle.getString("machineCode")!!
        index = bundle.getInt("INDEX")
        t10Type = bundle.getSerializable("t10Type") as T10Type
    }


    /**
     * Reuses the height wheel layout with a weight title; 40..130 gives 91 labels, so the middle
     * index 91 / 2 = 45 holds "85kg", which becomes the default weight.
     */
    private fun initSelWeightDialog() {
        val view = View.inflate(getHoldingActivity(), R.layout.dialog_balck_sel_height, null)
        selWeightView = view
        selWeightDialog = HintDialog.Builder(getHoldingActivity()!!)
            .setView(selWeightView)
            .create()
        selWeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text =
            getString(R.string.sel_weight)
        for (i in 40..130) {
            weightRange.add("${i}kg")
        }
        selWeightView.findViewById<WheelView>(R.id.black_wv).setItems(weightRange)
        val initHeightStr = weightRange[weightRange.size / 2]
        val initHeight = initHeightStr.replace("kg", "").toInt()
        setWeight(initHeight)
    }

    /**
     * Looks for the label whose number equals the value and selects it on the wheel; a value of 0
     * or less, or one outside 40–130, falls back to the middle entry "85kg", while the weight
     * field still keeps the passed value. For example, 70 matches index 30, "70kg".
     */
    private fun setWeight(height:Int){
        weight = height
        var initIndex = weightRange.size / 2
        if (height > 0) {
            for (index in 0 until weightRange.size) {
                val heightStr = weightRange[index]
                val heightValue = heightStr.replace("kg", "")
                if (heightValue == height.toString()) {
                    initIndex = index
                    break
                }
            }
        }
        editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text = weightRange[initIndex]
        selWeightView.findViewById<WheelView>(R.id.black_wv).setSeletion(initIndex)
    }

    /**
     * 110..230 gives 121 labels, so the middle index 121 / 2 = 60 holds "170cm", which becomes the
     * default height.
     */
    private fun initSelHeightDialog() {
        val view = View.inflate(getHoldingActivity(), R.layout.dialog_balck_sel_height, null)
        selHeightView = view
        selHeightDialog = HintDialog.Builder(getHoldingActivity()!!)
            .setView(selHeightView)
            .create()
        selHeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text =
            getString(R.string.sel_height)
        for (i in 110..230){
            heightRange.add("${i}cm")
        }
        selHeightView.findViewById<WheelView>(R.id.black_wv).setItems(heightRange)
        val initHeightStr = heightRange[heightRange.size / 2]
        val initHeight = initHeightStr.replace("cm", "").toInt()
        setHeight(initHeight)
    }

    /**
     * Same lookup as setWeight: 180 matches index 70, "180cm", while 0 or a value outside 110–230
     * shows the middle "170cm" and leaves this.height at the passed value.
     */
    private fun setHeight(height:Int){
        this.height = height
        var initIndex = heightRange.size / 2
        if (height > 0){
            for (index in 0 until heightRange.size){
                val heightStr = heightRange[index]
                val heightValue = heightStr.replace("cm","")
                if(heightValue == height.toString()){
                    initIndex = index
                    break
                }
            }
        }
        editBodyInfoView.findViewById<TextView>(R.id.tv_height).text = heightRange[initIndex]
        selHeightView.findViewById<WheelView>(R.id.black_wv).setSeletion(initIndex)
    }

    /**
     * Must run before initSelHeightDialog and initSelWeightDialog, whose setters write into this
     * view.
     */
    private fun initEditBodyInfoDialog(){
        val view = View.inflate(getHoldingActivity()!!, R.layout.dialog_black_edit_body_info, null)
        editBodyInfoView = view
        editBodyInfoDialog = HintDialog.Builder(getHoldingActivity()!!)
            .setView(view)
            .create()
    }


    private fun setListener(){
        // While the switch is on and the device is adjusting, the touch is consumed and a toast is
        // shown, so the switch cannot be turned off mid-adjustment; turning it on is not blocked
        // here.
        sw_intellect_adjust.setOnTouchListener(View.OnTouchListener { v, event ->
            if (sw_intellect_adjust.isChecked()) {
                if (deviceIsAdjusting) {
                    dealDeviceIsAdjusting(deviceIsAdjusting)
                    return@OnTouchListener true
                }
            }
            return@OnTouchListener false
        })
        // CompoundButton toggles before calling the click listener, so isChecked is already the
        // new state; each branch sends only the mode (with -1 values) and updates the visible
        // panels.
        sw_intellect_adjust.setOnClickListener(){
            if (sw_intellect_adjust.isChecked()) {
                openSmartMode()
                openOrCloseDeviceIntellectConfig(INTELLECT)
                showPreciseAdjust()
                device_reset_btn.visibility = View.VISIBLE
            } else{
                closeSmartMode()
                openOrCloseDeviceIntellectConfig(MANUAL)
                showPreciseAdjust()
                device_reset_btn.visibility = View.GONE
                // Posted so that the scroll runs after the layout has applied the visibility
                // changes above.
                ll_precise_adjust.post{
                    scroll_view.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        //配置设备wifi
        tv_tip_btn.setOnClickListener{
            // Opens the Wi-Fi configuration screen through its ARouter path.
            ARouter.getInstance().build("/moduleDevice/ConfigWifiActivity")
                .navigation(context)
        }
        //设备显示压强
        soft_hard_adjust_rl.setOnTouchListener(OnDoubleClickListener(object: OnDoubleClickListener.DoubleClickCallback{
            // Flips both the persisted flag and the panel visibility, so the choice survives into
            // the next init.
            override fun onDoubleClick() {
                val showPressure = SharePreferenceUtils.getInstance(context).getBoolean(IS_SHOW_PRESSURE)
                if(showPressure==true){
                    SharePreferenceUtils.getInstance(context).setBoolean(IS_SHOW_PRESSURE, false)
                    pressure_ll.visibility = View.INVISIBLE
                }else{
                    pressure_ll.visibility = View.VISIBLE
                    SharePreferenceUtils.getInstance(context).setBoolean(IS_SHOW_PRESSURE, true)
                }
            }
        }))
        // Sends the shoulder and waist minimums in MANUAL mode; buildConfig moves the curve first,
        // then the seekbars and dial follow.
        toMin_tv.setOnClickListener {
            if (deviceIsAdjusting) {
                dealDeviceIsAdjusting(deviceIsAdjusting)
            } else {
                buildConfig(sb_shoulder.minProgress, sb_waist.minProgress, MANUAL)
                sb_shoulder.setProgress(sb_buttock.minProgress)
                sb_waist.setProgress(sb_waist.minProgress)
                sb_buttock.setProgress(sb_buttock.minProgress)
                t10_av.setProgress(t10_av.min)
            }

        }
        // Mirror of the minimum button, using the maximum of each control.
        toMax_tv.setOnClickListener {
            if (deviceIsAdjusting) {
                dealDeviceIsAdjusting(deviceIsAdjusting)
            } else {
                buildConfig(sb_shoulder.maxProgress, sb_waist.maxProgress, MANUAL)
                sb_shoulder.setProgress(sb_buttock.maxProgress)
                sb_waist.setProgress(sb_waist.maxProgress)
                sb_buttock.setProgress(sb_buttock.maxProgress)
                t10_av.setProgress(t10_av.max)
            }
        }
        // Posts a smart-mode request for this side's part code; the server's isOk decides between
        // a success toast and a data-error tip, and a network failure shows the network-error tip.
        device_reset_btn.setOnClickListener {
            RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
                .sendSmartMode(machineCode, "${machineCode}####${leftOrRight}")
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    if (it.isOk) {
                        showToast(getString(R.string.config_success))
                    } else {
                        showTipDialog(getString(R.string.data_error),TipDialog.TYPE.ERROR)
                    }
                }, {
                    it.printStackTrace()
                    showTipDialog(getString(R.string.neterrer),TipDialog.TYPE.ERROR)
                })
        }
        // Also fires for the programmatic setChecked in refreshData, so the manual panel and reset
        // button follow the server's mode without any config being sent.
        sw_intellect_adjust.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            run {
                cl_manual_adjust.visibility = if (isChecked) View.GONE else View.VISIBLE
                if (isChecked) {
                    device_reset_btn.visibility = View.VISIBLE
                } else {
                    device_reset_btn.visibility = View.GONE
                }
            }
        })
        //身体数据精准调节
        ll_precise_adjust.setOnClickListener(){
            // Shows the body-info dialog, which refreshData has already filled with the server's
            // sex, age, height and weight.
            editBodyInfoDialog.show()
        }
        //性别选择
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).setOnClickListener(){
            // Each radio button clears its siblings so that only one sex and one age bucket stay
            // checked.
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).setOnClickListener(){
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
        }
        //年龄选择
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).setOnClickListener(){
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).setOnClickListener(){
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).setOnClickListener(){
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).setOnClickListener(){
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
        }
        //身高选择
        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_height).setOnClickListener(){
            // The wheel already points at the current height because setHeight selected it.
            selHeightDialog.show()
        }
        //体重选择
        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_weight).setOnClickListener{
            selWeightDialog.show()
        }
        //提交身体信息
        editBodyInfoView.findViewById<View>(R.id.tv_confirm).setOnClickListener(){
            // buildBodyInfo reads the dialog's current selections and labels, so it runs after the
            // user confirms.
            editBodyInfoDialog.dismiss()
            buildBodyInfo()
        }
        selHeightView.findViewById<View>(R.id.tv_confirm).setOnClickListener(){
            selHeightDialog.dismiss()
            // Only the label changes here; the height field is updated when buildBodyInfo parses
            // this label.
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text = selHeightView.findViewById<WheelView>(R.id.black_wv).seletedItem
        }
        selWeightView.findViewById<View>(R.id.tv_confirm).setOnClickListener{
            selWeightDialog.dismiss()
            // As with height, the weight field changes only when buildBodyInfo parses the label.
            editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text = selWeightView.findViewById<WheelView>(R.id.black_wv).seletedItem
        }


        //拖动肩部和臀部
        sb_shoulder.setOnSeekBarChangeListener(object :VerticalSeekbar.OnSeekBarChangeListener{
            // Shoulder and buttock share one value: dragging either one shows the other's popup
            // and moves its thumb to the same top, and releasing sends the shoulder progress as
            // the shared value.
            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {
                sb_buttock.showPop()
            }

            override fun onMoveThumb(thumbTop: Int) {
                sb_buttock.setThumbTop(thumbTop)
            }

            override fun onStopTrackingTouch(seekBar: VerticalSeekbar){
                sb_buttock.hidePop()
                buildConfig(sb_shoulder.progress,sb_waist.progress,MANUAL)
            }
        })
        sb_buttock.setOnSeekBarChangeListener(object : VerticalSeekbar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {
                sb_shoulder.showPop()
            }

            override fun onMoveThumb(thumbTop: Int) {
                sb_shoulder.setThumbTop(thumbTop)
            }

            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                sb_shoulder.hidePop()
                buildConfig(sb_shoulder.progress,sb_waist.progress,MANUAL)
            }
        })
        // The waist sends only when released, together with the current shoulder value.
        sb_waist.setOnSeekBarChangeListener(object : VerticalSeekbar.OnSeekBarChangeListener{
            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                buildConfig(sb_shoulder.progress,sb_waist.progress,MANUAL)
            }
        })



        // The hardness dial updates its label live and sends only when released.
        t10_av.setOnProgressChangeListener(object : T10AdjustView.OnProgressChangeListener{
            override fun onProgressChanged(progress: Float, fromUser: Boolean) {
                super.onProgressChanged(progress, fromUser)
                tv_hardness.text = progress.toInt().toString()
            }

            override fun onStopTrackingTouch(progress: Float) {
                super.onStopTrackingTouch(progress)
                // The float progress is truncated, so 7.8 is sent as 7, and the waist value is
                // fixed at 5.
                buildConfig(progress.toInt(), 5, MANUAL)
            }
        })

    }


    /**
     * Sets the "on" look of the smart-mode card; closeSmartMode sets the "off" look.
     */
    private fun openSmartMode(){
        bezierView.setShadow(R.drawable.shadow_right)
        cl_intellect_adjust.setBackgroundResource(R.mipmap.ten_zhinengtiaojie_aa)
        switch_tv.text = "使用中"
    }

    private fun closeSmartMode(){
        bezierView.setShadow(R.drawable.shadow_left)
        cl_intellect_adjust.setBackgroundResource(R.mipmap.ten_zhinengtiaojie_bb)
        switch_tv.text = "已关闭"
    }


    /**
     * Pushes deviceCurrentConfig into the views: config[0] drives the shoulder, buttock and dial,
     * config[1] the waist, then the body data fills the dialog, and finally the curve is drawn
     * from the list that matches adjustMode. It is called inside the try of
     * getDeviceCurrentConfig, so an index or array that is too short ends in the data-error tip.
     */
    private fun refreshData() {
        // setChecked fires only the checked-change listener, not the click listener, so nothing is
        // sent to the server here.
        sw_intellect_adjust.setChecked(adjustMode == INTELLECT)
        //根据当前智能调节情况 手动调节和精准调节情况
        if (adjustMode == INTELLECT) {
            showPreciseAdjust()
            device_reset_btn.visibility = View.VISIBLE
            openSmartMode()
        } else {
            showPreciseAdjust()
            device_reset_btn.visibility = View.GONE
            closeSmartMode()
        }
        deviceCurrentConfig?.obj?.get(index)?.config?.let {config->
            sb_buttock.setProgress(config[0].toInt())
            sb_waist.setProgress(config[1].toInt())
            sb_shoulder.setProgress(config[0].toInt())
            t10_av.setProgress(config[0].toInt())
        }
        //加载身体数据 年龄，性别，身高，体重
        deviceCurrentConfig?.obj?.get(index)?.let { entityBean ->
            sex = entityBean.sex
            height = entityBean.height
            weight = entityBean.weight
            age = entityBean.age
            // 1 男
            // 0 女
            if (sex == 0) {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = true
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
            } else {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = true
            }
            // Age buckets are 25 or less, 26–35, 36–60 and above 60; for example, an age of 40
            // checks rb_60.
            if(age <=25){
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = true
            } else if(age in 26..35){
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = true
            } else if(age in 36..60){
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = true
            }else{
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = true
            }
            setHeight(height)
            setWeight(weight)
        }
        // The mode picks the array: smartConfig for INTELLECT, bodyConfig for PRECISE and config
        // for MANUAL, each drawn with its first value for both shoulder and buttock.
        if(adjustMode == INTELLECT){
            //智能调节
            deviceCurrentConfig?.obj?.get(index)?.smartConfig?.let {config->
                //加载曲线图
                setValues(config[0].toInt(),config[1].toInt(),config[0].toInt())
            }
        }else if(adjustMode == PRECISE){
            //精准调节
            deviceCurrentConfig?.obj?.get(index)?.bodyConfig?.let {config->
                //加载曲线图
                setValues(config[0].toInt(),config[1].toInt(),config[0].toInt())
            }
        } else if (adjustMode == MANUAL) {
            //手动调节
            deviceCurrentConfig?.obj?.get(index)?.config?.let {config->
                //加载曲线图
                setValues(config[0].toInt(),config[1].toInt(),config[0].toInt())
            }
        }
    }

    /**
     * The precise-adjust entry appears only for STANDARD devices with the smart switch off.
     */
    private fun showPreciseAdjust() {
        ll_precise_adjust.visibility = if(t10Type == T10Type.STANDARD && !sw_intellect_adjust.isChecked){
            View.VISIBLE
        }else{ View.GONE}

    }


    /**
     * Besides the curve and pressure texts, both hardness labels show the shoulder value.
     */
    private fun setValues(shoulderHeight: Int, waistHeight: Int, buttockHeight: Int) {
        bezierView.setValue(shoulderHeight, waistHeight, buttockHeight)
        setShoulderAndWaistText(shoulderHeight, waistHeight)
        tv_current_hardness.text = shoulderHeight.toString()
        tv_hardness.text = shoulderHeight.toString()
    }



    //加载当前设备的配置
    private fun getDeviceCurrentConfig() {
        // ioToMain delivers the result on the main thread; a missing entry or mode falls back to
        // INTELLECT, while a missing smartSense makes !! throw, which the catch turns into the
        // data-error tip.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .getDeviceCurrentConfig(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    this.deviceCurrentConfig = it
                    try {
                        adjustMode = deviceCurrentConfig?.obj?.get(index)?.mode ?: INTELLECT
                        smartSense = deviceCurrentConfig?.obj?.get(index)?.smartSense!!
                        refreshData()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        showTipDialog(getString(R.string.data_error),TipDialog.TYPE.ERROR)
                    }
                } else {
                    showTipDialog(it.message,TipDialog.TYPE.ERROR)
                }
            }, {
                it.printStackTrace()
                showTipDialog(getString(R.string.neterrer),TipDialog.TYPE.ERROR)
            })
    }

    /**
     * 开启或关闭智能调节，只发送模式，不改变配置值
     */
    private fun openOrCloseDeviceIntellectConfig(mode:Int) {
        // -1 makes buildConfig leave the curve untouched, while the part config still carries [-1,
        // -1] along with the mode.
        buildConfig(-1,-1,mode)
    }


    //设置设备智能调节感知值
    private fun getSmartSense(){
        // Posts smartSense for this machine; the response is ignored and errors are only logged.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .setSmartSense(RetrofitHelper.Params2RequestBody()
                .addParams("machineCode",machineCode)
                .addParams("smartSense",smartSense)
                .buildParams())
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseBean) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }
            })
    }


    //根据身体数据获取精准调节配置
    private fun getDevicePreciseConfig(age:Int,sex:Int,height:Int,weight:Int){
        // The server turns the body data into a configuration, whose first two values are sent
        // back to the device through buildConfig in MANUAL mode.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .getDevicePreciseConfig(
                RetrofitHelper.Params2RequestBody()
                    .addParams("machineCode",machineCode)
                    .addParams("machineEntityPartCode","${machineCode}####${leftOrRight}")
                    .addParams("age",age)
                    .addParams("sex",sex)
                    .addParams("height",height)
                    .addParams("weight",weight).buildParams())
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if(it.isOk){
                    try {
                        it.obj?.config?.let { config->
                            buildConfig(config[0].toInt(), config[1].toInt(),MANUAL)
                        }
                    }catch (e:Throwable){
                        e.printStackTrace()
                        showTipDialog(getString(R.string.data_error),TipDialog.TYPE.ERROR)
                    }
                }else{
                    showTipDialog(it.message, TipDialog.TYPE.ERROR)
                }
            },{
                it.printStackTrace()
                showTipDialog(getString(R.string.neterrer), TipDialog.TYPE.ERROR)
            })
    }


    /**
     * j2ee发送配置
     */
    private fun sendConfig2J2ee(sendDeviceConfig:SendDeviceConfig){
        // On isOk the wait dialog shown by buildConfig is dismissed with a success toast;
        // otherwise the server message is toasted and the host activity is finished, and a network
        // error shows the network-error tip.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .sendConfigToDevice(RetrofitHelper.Params2RequestBody().buildObject(sendDeviceConfig))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if(it.isOk){
                    WaitDialog.dismiss()
                    showToast(getString(R.string.config_success))
                }else{
                    showToast(it.message)
                    activity?.finish()
                }
            },{
                it.printStackTrace()
                showTipDialog(getString(R.string.neterrer),TipDialog.TYPE.ERROR)
            })

    }


    /**
     * 组装身体数据 重量 身高 性别
     */
    private fun buildBodyInfo(){
        // Each bucket maps to an age that refreshData maps back to the same bucket: 24 for 25 or
        // less, 34 for 26–35, 59 for 36–60, 61 above; with nothing checked, 25 is used.
        age = if(editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked){
            24
        }else if(editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked){
            34
        }else if(editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked){
            59
        }else if(editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked){
            61
        }else{
            25
        }
        // Female or nothing checked gives 0, and male gives 1.
        sex = if(editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked){
            0
        }else if(editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked){
            1
        }else{
            0
        }
        // The labels come from the wheel ranges, so "170cm" parses to 170; a label without that
        // exact format would throw NumberFormatException.
        height = editBodyInfoView.findViewById<TextView>(R.id.tv_height).text.toString().replace("cm","").toInt()
        weight = editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text.toString().replace("kg","").toInt()
        getDevicePreciseConfig(age,sex,height,weight)
    }


    /**
     * 组装发送数据至服务端数据
     */
    private fun buildConfig(shoulderAndButtock:Int,waist:Int,mode:Int){
        // -1 skips the view update for that value; a real value moves both the shoulder and
        // buttock points of the curve.
        if(shoulderAndButtock != -1){
            bezierView.setShoulderValue(shoulderAndButtock)
            bezierView.setButtockValue(shoulderAndButtock)
            tv_current_hardness.text = shoulderAndButtock.toString()
        }
        if(waist != -1){
            bezierView.setWaistValue(waist)
        }
        val sendDeviceConfig = SendDeviceConfig()
        sendDeviceConfig.machineCode = machineCode
        // Each call sends a single part config, for this fragment's side.
        sendDeviceConfig.partConfigs = arrayListOf(
            buildPartConfig(leftOrRight, sendDeviceConfig.machineCode, shoulderAndButtock, waist, mode))
        // The wait dialog stays up until sendConfig2J2ee gets an isOk response.
        WaitDialog.show((getHoldingActivity() as AppCompatActivity?), getString(R.string.wait))
        //发送数据至服务端
        sendConfig2J2ee(sendDeviceConfig)

    }

    /**
     * Builds the part config for one side; for example, machineCode "A1" and side "L" give the
     * part code "A1####L", with config [shoulderAndButtock, waist].
     */
    private fun buildPartConfig(leftOrRight: String, machineCode: String, shoulderAndButtock: Int, waist: Int,
                                mode: Int): SendDeviceConfig.PartConfigsBean {
        val entityBean = SendDeviceConfig.PartConfigsBean()
        entityBean.configMode = mode //用户自定义模式
        entityBean.machineCode = machineCode //当前设备机器码
        entityBean.machineEntityPartCode = "$machineCode####$leftOrRight" //当前设备电机左右区分
        entityBean.config = arrayListOf(shoulderAndButtock, waist) //当前配置值
        return entityBean
    }


    /**
     * Hides the tip, stops the icon rotation and reloads the configuration from the server.
     */
    private fun stopConfig(){
        dismissPop()
        stopPopIconAnimate()
        getDeviceCurrentConfig()
    }

    /**
     * Marks the device as adjusting before starting the timer, so edits are refused from the first
     * tick.
     */
    private fun configSendSuccess(){
        deviceIsAdjusting = true
        startConfig()
    }

    /**
     * The timer is cancelled first so that only one interval runs; its tick count drives the
     * progress bar, and the text switches every 50 ticks (ticks 0–49 show the first text, 50–99
     * the second, and so on).
     */
    private fun startConfig(){
        timerUtil.cancel()
        adjust_progress_rl.visibility = View.VISIBLE
        timerUtil.interval( 100, object:RxTimerUtil.IRxIntervalNext {
            override  fun doNext(number:Long){
                adjust_progress_bar.progress = number.toInt()
                Log.d(TAG, "fragment:$leftOrRight--number:${number}")
                if((number.toInt()/50)%2 == 0){
                    adjust_tv.text = "努力调节中..."
                }else{
                    adjust_tv.text = "请保持睡姿，很快就好..."
                }
                // At tick 700 the controls are re-enabled, the bar is hidden and deviceIsAdjusting
                // is cleared, even if no finish callback arrived.
                if(number == 700L){
                    timerUtil.cancel()
                    sb_shoulder.isEnabled = true
                    sb_buttock.isEnabled = true
                    sb_waist.isEnabled = true
                    t10_av.isEnabled = true
                    adjust_progress_bar.progress = 700
                    adjust_progress_rl.visibility = View.INVISIBLE
                    deviceIsAdjusting = false
                }
            }})
    }


    /**
     * Stops the rotation before showing the static Wi-Fi icon with a button that opens the Wi-Fi
     * configuration.
     */
    private fun showGotoConnectWifiPop(){
        stopPopIconAnimate()
        iv_tip_icon.clearAnimation()
        showPop(R.mipmap.ten_black_wifi, getString(R.string.pls_config_wifi), getString(R.string.goto_config_wifi))
    }

    /**
     * Creates one endless 1500 ms linear rotation of the tip icon; later calls restart it only if
     * it is not already started.
     */
    private fun startPopIconAnimate(){
        if(popIconAnimate == null){
            popIconAnimate = ObjectAnimator.ofFloat(iv_tip_icon,"rotation",0f,360f)
            popIconAnimate?.apply {
                this.repeatCount = ValueAnimator.INFINITE
                this.interpolator = LinearInterpolator()
                this.duration = 1500L
            }
            popIconAnimate?.start()
        }else{
            if(popIconAnimate?.isStarted() != true){
                popIconAnimate?.start()
            }
        }

    }

    private fun stopPopIconAnimate(){
        // Cancel keeps the animator, so startPopIconAnimate can restart it.
        popIconAnimate?.cancel()
    }

    /**
     * Without btnText the button becomes INVISIBLE, so it still takes up layout space.
     */
    private fun showPop(icon:Int,title:String,btnText:String? = null){
        iv_tip_icon.setImageResource(icon)
        tv_tip_title.setText(title)
        if(btnText == null){
            tv_tip_btn.visibility = View.INVISIBLE
        }else{
            tv_tip_btn.visibility = View.VISIBLE
            tv_tip_btn.setText(btnText)
        }
        ll_tip.visibility = View.VISIBLE
    }

    private fun dismissPop(){
        ll_tip.visibility = View.INVISIBLE
    }

    private fun showTipDialog(message:String,tipType:TipDialog.TYPE){
        // Runs on the UI thread so it can be called from device callbacks; getHoldingActivity()!!
        // throws if the fragment has no activity.
        getHoldingActivity()!!.runOnUiThread {
            TipDialog.show((getHoldingActivity() as AppCompatActivity?), message, tipType)
        }
    }

    /**
     * Same as the other overload, but also runs disimisListener when the tip is dismissed.
     */
    private fun showTipDialog(message:String,tipType:TipDialog.TYPE,disimisListener:()->Unit){
        getHoldingActivity()!!.runOnUiThread {
            TipDialog.show((getHoldingActivity() as AppCompatActivity?), message, tipType).setOnDismissListener {
                disimisListener()
            }
        }
    }



    /**
     * 设备在线下线监听
     */
    override fun OnDeviceWifiStateCallBack(isOnline: Boolean) {
        // Going offline clears deviceIsAdjusting and shows the Wi-Fi prompt; coming back online
        // hides the prompt only when no adjustment is running.
        deviceIsOnline = isOnline
        //设备离线
        getHoldingActivity()!!.runOnUiThread {
            if (!isOnline) {
                deviceIsAdjusting = false
                dismissPop()
                showGotoConnectWifiPop()
            } else {
                if (!deviceIsAdjusting) {
                    dismissPop()
                }
            }
        }
    }

    /**
     * 设备调节完成监听
     */
    override fun OnDeviceAdjustCallBack(isFinish: Boolean, t10AdjustFinishDataBean: T10AdjustFinishDataBean?) {
        // Callbacks can arrive after the fragment is detached or its view destroyed, when its views are unusable.
        if (isDetached || view == null){
            return
        }
        Log.d(TAG, "OnDeviceAdjustCallBack: $isFinish")
        //设备状态为空闲则调节完毕
        if (isFinish && deviceStartAdjust) { //调节完成
            timerUtil.cancel()
            sb_shoulder.isEnabled = true
            sb_buttock.isEnabled = true
            sb_waist.isEnabled = true
            t10_av.isEnabled = true
            deviceIsAdjusting = false
            // Reloads the configuration so the views show the values the device settled on.
            getDeviceCurrentConfig()
            adjust_progress_bar.progress = 700
            adjust_tv.text ="调节完成"
            showTipDialog("调节完成",TipDialog.TYPE.SUCCESS)
            // Hides and resets the bar 2000 ms later; the null check covers a view destroyed
            // during that delay, since the synthetic view lookup then returns null.
            handler.postDelayed({
                if(adjust_progress_rl!=null){
                    adjust_progress_rl.visibility = View.INVISIBLE
                    adjust_progress_bar.progress = 0
                }

            },2000)

        }else if(deviceIsOnline && !deviceIsAdjusting){ //设备在线并且未调节
            deviceStartAdjust = true
            configSendSuccess()
        }
    }

    override fun OnMqttConnectCallBack(isConnect: Boolean) {
    }
    /**
     * 处理设备正在调节 设备在线不可操作设备
     */
    private fun dealDeviceIsAdjusting(deviceIsAdjusting:Boolean) {
        // Shows the toast only while the flag is true, and does nothing otherwise.
        if (deviceIsAdjusting) {
            showToast("操作太频繁啦，请等待调节完毕")
        }
    }

    override fun onDeviceSmartAdjustDataListener(adjustStepDataBean: AdjustStepDataBean?) {

    }


    private fun setShoulderAndWaistText(shoulder:Int,waist:Int){
        // The ?. calls make this do nothing when the views are gone.
        shoulder_pressure_tv?.setText("肩部： $shoulder")
        waist_pressure_tv?.setText("腰部： $waist")
    }


    override fun OnRealTimeDataCallBack(t10RealTimeDataBean: T10RealTimeDataBean, dataChannel: Int) {

        // Real-time data may arrive off the main thread, so the update is posted to the UI thread;
        // when there is no activity, nothing is updated.
        activity?.runOnUiThread {
            if (index == 0) {
                setShoulderAndWaistText(t10RealTimeDataBean.leftBothMaxPressure, t10RealTimeDataBean.leftLoinMaxPressure)
            } else {
                setShoulderAndWaistText(t10RealTimeDataBean.rightBothMaxPressure, t10RealTimeDataBean.rightLoinMaxPressure)
            }

        }
    }

    private val TAG = "BlackAdjustFragment"
    private val timerUtil = RxTimerUtil()
    /**
     * The Handler is bound to the looper of the thread that builds the fragment, which is where
     * the delayed hide in OnDeviceAdjustCallBack runs.
     */
    private val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from device messages and stops the progress timer, so neither touches this
        // fragment after it is destroyed.
        MqttAndBleMsgManager.removeDeviceMsgCallBack(this)
        timerUtil.cancel()

    }


}
