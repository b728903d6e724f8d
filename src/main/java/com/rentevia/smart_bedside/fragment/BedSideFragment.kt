/*
 * Drives the control panel for one side of a bed, choosing left or right by positionTag. Each user
 * action on a seekbar, light control, massage or sleep toggle, smart-adjust switch or preference
 * row builds a fresh PartConfigsBean holding only that action's fields. sendCmd stamps the machine
 * and side codes on it, wraps it in the shared request bean and passes it to
 * VMBedside.configSetup. Results come back through the side's LiveData observers, and a loaded
 * config is pushed into every widget by initViewForConfig. Toggle state lives only in the icons'
 * drawables, and the isDragProgress flag is shared between the drag listeners and the delayed
 * tasks that hide the brightness bars.
 */
package com.rentevia.smart_bedside.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.rentevia.smart_bedside.R
import com.rentevia.smart_bedside.bean.ConfigSetupRequestBean
import com.rentevia.smart_bedside.bean.LoadConfigBean
import com.rentevia.smart_bedside.databinding.FragmentBedSideBinding
import com.rentevia.smart_bedside.viewmodel.VMBedside
import com.rentevia.smart_bedside.widget.DragRectProgress
import com.rentevia.smart_bedside.widget.LightStripView
import com.rentevia.smart_bedside.widget.UIBedAdjustBezier
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseMvvmFragment
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UISeekBar
import kotlinx.coroutines.delay

/**
 * positionTag 0 selects the left side; any other value builds the right-side part code, but only 0
 * and 1 get result observers in addRequestListener.
 */
class BedSideFragment(
    private var positionTag: Int = 0,
    private var machineCode: String,
) : BaseMvvmFragment<FragmentBedSideBinding>(), MqttManager.OnMqttCallback {

    /**
     * Set true when the manual sleep toggle turns on and false when it turns off.
     */
    private var isHelpSleep=false //是否开启助眠
    /**
     * Scoped to the host activity, so fragments in the same activity share one VMBedside; that is
     * why results are split into left and right LiveData and picked by positionTag.
     */
    private val vmBedside: VMBedside by activityViewModels()

    /**
     * True while a finger is on a brightness bar or dragging it; the delayed tasks scheduled
     * through dismissLightBar read it before hiding a bar or sending brightness.
     */
    var isDragProgress=false

    /**
     * Reused by every sendCmd call, which overwrites its machineCode and partConfigs each time.
     */
    private var configSetupRequestBean = ConfigSetupRequestBean()

    /**
     * Holds the last config passed to initViewForConfig; setPreferenceConfig reads its
     * effortRecords. It starts as an empty ObjBean until a config arrives.
     */
    private var itemConfigBean: LoadConfigBean.ObjBean? = LoadConfigBean.ObjBean()
    /**
     * Backing list for configSetupRequestBean.partConfigs; sendCmd clears it first, so each
     * request carries exactly one part config.
     */
    private var parts = ArrayList<ConfigSetupRequestBean.PartConfigsBean>()
    /**
     * Side-specific part code built in onCreated and copied into every outgoing part config.
     */
    private var partMachineCode:String=""

    override fun getContentLayout(): Int {
        return R.layout.fragment_bed_side
    }

    /**
     * Order matters: the part code is built before any listener can call sendCmd, and initView
     * sets the panels before addListener wires the controls that switch them.
     */
    override fun onCreated(savedInstanceState: Bundle?) {

        // For example, machineCode "M1" with positionTag 0 gives "M1####left" and any other tag
        // gives "M1####right".
        if (positionTag==0){
            partMachineCode="${machineCode}####left"
        }else{
            partMachineCode="${machineCode}####right"
        }


        // Paired with removeOnMqttCallback in onDestroy, so the registration lasts for the
        // fragment's whole life.
        MqttManager.addOnMqttCallback(this)
        vmBedside.getTopic(machineCode)
        initView()
        addListener()
        addRequestListener()


    }

    /**
     * Subscribes this side's result streams, which are bound to viewLifecycleOwner so they stop
     * when the view is destroyed.
     */
    private fun addRequestListener() {
        when (positionTag) {

            0 -> {
                // Every config-setup response lands here: a non-null result shows its message as a
                // success tip, a null one shows the "网络异常" warning, and in both cases the bed
                // picture goes back to losebed.
                vmBedside.requestLeftConfigSetupBean.observe(viewLifecycleOwner){
                        if (it!=null){

                            TipDialog.show(activity,it.message, TipDialog.TYPE.SUCCESS)

                        }else{
                            TipDialog.show(activity,"网络异常",TipDialog.TYPE.WARNING)
                        }
                        // Resets the picture that the seekbar preview switched to bed_default,
                        // bed_neck or bed_waist while dragging.
                        requireView().findViewById<ImageView>(R.id.bed_img).setImageResource(R.mipmap.losebed)

                }
                vmBedside.leftLoadConfigBean.observe(viewLifecycleOwner){
                    if (it != null) {
                        initViewForConfig(it)
                    }
                }
            }
            1->{
                // The right side only logs the server message on success, but shows the same
                // warning on null and resets the picture the same way.
                vmBedside.requestRightConfigSetupBean.observe(viewLifecycleOwner){
                        if (it!=null){
                            myLog(args=arrayOf(it.message.toString()))
                        }else{
                            TipDialog.show(activity,"网络异常",TipDialog.TYPE.WARNING)
                        }
                        requireView().findViewById<ImageView>(R.id.bed_img).setImageResource(R.mipmap.losebed)

                }
                // A null config is ignored, so the widgets keep their current state.
                vmBedside.rightLoadConfigBean.observe(viewLifecycleOwner){
                    it?.let { initViewForConfig(it) }
                }

            }
        }
    }

    /**
     * Shows the smart panel when adjust_sw is checked and the manual panel otherwise. It reads the
     * switch as it stands, so initViewForConfig sets the switch before calling this.
     */
    private fun initView() {
        if (requireView().findViewById<Switch>(R.id.adjust_sw).isChecked) {
            requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility = View.VISIBLE
        } else {
        requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility = View.GONE
        }
    }

    /**
     * Sends a single part config: it shows a wait dialog, fills in both codes, replaces the
     * request's part list with this one bean, serializes the request with Params2RequestBody and
     * calls configSetup. Callers set only the fields their action changes; every other field keeps
     * the bean's defaults.
     */
    fun sendCmd(partConfigsBean: ConfigSetupRequestBean.PartConfigsBean){
        // Pressing back while the request is pending dismisses the wait dialog.
        WaitDialog.show(activity,"").setOnBackClickListener {
            WaitDialog.dismiss()
            false
        }
        configSetupRequestBean.machineCode = machineCode

        // The list was filled by the previous call; clearing it keeps the request to this one
        // bean.
        parts.clear()
        partConfigsBean.machineCode = machineCode

        partConfigsBean.machineEntityPartCode = partMachineCode
        parts.add(partConfigsBean)
        configSetupRequestBean.partConfigs = parts

        vmBedside.configSetup(ServiceCreator.Params2RequestBody().buildObject(configSetupRequestBean))
    }

    /**
     * Runs run on the main scope after delay milliseconds through launchTryCatch. The log line
     * records isDragProgress when the task starts. Calls do not cancel each other, so several
     * scheduled tasks can be waiting at once.
     */
    private fun dismissLightBar(delay: Long, run:()->Unit){
        launchTryCatch(getMainScope()) {
            myLog(args=arrayOf("mainScope:${isDragProgress}"))
            delay(delay)
            run()
        }
    }

    private fun addListener() {


        //重置按钮
        requireView().findViewById<UIButton>(R.id.recondition_btn).setOnClickListener {

            // Sends only isSmartAdjust = true and changes none of the widgets here.
            val partConfigsBean = ConfigSetupRequestBean.PartConfigsBean()
            partConfigsBean.isSmartAdjust = true

            sendCmd(partConfigsBean)
        }
        //手动调节监听
        manualAdjustListener()
        //智能调节监听
        automaticAdjust()

        //根据点击使用偏好调节床铺
        requireView().findViewById<LinearLayout>(R.id.rank_1th).setOnClickListener {
            // Rows 1 to 3 map to effortRecords indexes 0 to 2 in setPreferenceConfig.
            setPreferenceConfig(1)
        }
        requireView().findViewById<LinearLayout>(R.id.rank_2th).setOnClickListener {
            setPreferenceConfig(2)
        }
        requireView().findViewById<LinearLayout>(R.id.rank_3th).setOnClickListener {
            setPreferenceConfig(3)
        }
    }

    /**
     * Wires the manual panel: brightness bar, light button, the tilt, neck and waist seekbars, and
     * the massage and sleep toggles.
     */
    private fun manualAdjustListener() {
        //发送灯带
        requireView().findViewById<DragRectProgress>(R.id.light_progress).setChangedListener(object :
            DragRectProgress.OnProgressChangedListener {
            // Live preview only, with nothing sent: the strip color scales percent by 2.55, so 40
            // gives 102.0 and 100 gives 255.0.
            override fun onProgressChanged(currentValue: Int, percent: Int) {
                isDragProgress=true
                launchTryCatch(getMainScope()) {
                    requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((percent*2.55))

                }
            }
            override fun onTouchDown() {
                //手指按下
                isDragProgress=true
            }

            // After release at t=0, isDragProgress goes false at 200 ms, and the bar hides at 2000
            // ms unless a new touch or drag has set the flag true again. The brightness is sent at
            // once with the light on.
            override fun onTouchUp(currentValue: Int, percent: Int) {
                 //手指离开
                dismissLightBar(200L){
                    isDragProgress=false
                }
                dismissLightBar(2000L){
                    if (!isDragProgress){
                        requireView().findViewById<DragRectProgress>(R.id.light_progress).visibility=View.GONE
                    }
                }
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //灯控
                cmdBean.isLightOn = true
                cmdBean.lightBrightness = percent
                sendCmd(cmdBean)
            }
        })
        // Whether the light is on is decided by comparing the icon's drawable constantState with
        // lightbox_press. Turning it off zeroes the strip and sends isLightOn = false. Turning it
        // on restores the strip from the bar's current progress and sends isLightOn = true without
        // a brightness.
        requireView().findViewById<LinearLayout> (R.id.light_btn).setOnClickListener{

            val state= requireView().findViewById<ImageView>(R.id.light_ic).drawable.current.constantState
            if (state == AppCompatResources.getDrawable(requireActivity(), R.mipmap.lightbox_press)?.constantState){
               requireView().findViewById<ImageView>(R.id.light_ic).setImageResource(R.mipmap.lightbox_default)
                requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((0.0))
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //灯发关闭
                cmdBean.isLightOn = false
                sendCmd(cmdBean)
            }else{
                requireView().findViewById<ImageView>(R.id.light_ic).setImageResource(R.mipmap.lightbox_press)
                requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress(( requireView().findViewById<DragRectProgress>(R.id.light_progress).currentProgress*2.55))

                val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
                cmdBean.isLightOn = true
                sendCmd(cmdBean)
            }

        }
        // Shows the brightness bar and marks the light on, then after 3 s sends the bar's
        // brightness if no drag is in progress. A drag that ended more than 200 ms before that
        // mark has already reset the flag, so this block still runs and sends the brightness
        // again. Returning true consumes the long press, so the click listener does not also fire.
        requireView().findViewById<LinearLayout> (R.id.light_btn).setOnLongClickListener {
            dismissLightBar(3000L){
                if (!isDragProgress){
                    requireView().findViewById<DragRectProgress>(R.id.light_progress).visibility=View.GONE
                    requireView().findViewById<LightStripView>(R.id.light_strip).setColorProgress((requireView().findViewById<DragRectProgress>(R.id.light_progress).currentProgress* 2.55))
                    val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //开启,设置亮度
                    cmdBean.isLightOn = true
                    cmdBean.lightBrightness = requireView().findViewById<DragRectProgress>(R.id.light_progress).currentProgress
                    sendCmd(cmdBean)
                }
            }
            requireView().findViewById<ImageView>(R.id.light_ic).setImageResource(R.mipmap.lightbox_press)
            requireView().findViewById<DragRectProgress>(R.id.light_progress).visibility=View.VISIBLE



            true
        }


        //倾斜
        requireView().findViewById<UISeekBar>(R.id.dip_seekbar).onSeekBarChangeListener = (object :UISeekBar.OnSeekBarChangeListener{
            // Preview level uses integer division by 20; for example, progress 57 gives tiltLevel
            // 2.
            override fun onProgressChanged(progress: Int) {
                super.onProgressChanged(progress)
                requireView().findViewById<UIBedAdjustBezier>(R.id.adjust_bezier).tiltLevel = progress/20
                requireView().findViewById<ImageView>(R.id.bed_img).setImageResource(R.mipmap.bed_default)
            }

            // The sent effort is progress divided by DIP (100) with integer division, so 250 gives
            // 2 and 99 gives 0. initViewForConfig multiplies back, so a loaded effort of 2 puts
            // the bar at 200.
            override fun onStopTrackingTouch(progress: Int) {
                super.onStopTrackingTouch(progress)
                myLog(args=arrayOf("倾斜:${progress / 50}"))
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
                cmdBean.angleEffort = (progress/DIP)
                sendCmd(cmdBean)
            }

        })
        //颈部
        requireView().findViewById<UISeekBar>(R.id.neck_seekbar).onSeekBarChangeListener = (object :UISeekBar.OnSeekBarChangeListener{
            // Same preview scale as tilt: progress 57 gives neckLevel 2, and the picture switches
            // to bed_neck.
            override fun onProgressChanged(progress: Int) {
                super.onProgressChanged(progress)
                requireView().findViewById<UIBedAdjustBezier>(R.id.adjust_bezier).neckLevel = progress/20
                requireView().findViewById<ImageView>(R.id.bed_img).setImageResource(R.mipmap.bed_neck)
            }

            // neckEffort is progress / NECK, so 250 is sent as 2.
            override fun onStopTrackingTouch(progress: Int) {
                super.onStopTrackingTouch(progress)
                myLog(args=arrayOf("颈部:${progress / 100}"))
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
                cmdBean.neckEffort = progress/NECK
                sendCmd(cmdBean)
            }

        })
        requireView().findViewById<UISeekBar>(R.id.waist_seekbar).onSeekBarChangeListener = (object :UISeekBar.OnSeekBarChangeListener{
            // Same preview scale: progress 57 gives waistLevel 2, and the picture switches to
            // bed_waist.
            override fun onProgressChanged(progress: Int) {
                super.onProgressChanged(progress)
                requireView().findViewById<UIBedAdjustBezier>(R.id.adjust_bezier).waistLevel = progress/20
                requireView().findViewById<ImageView>(R.id.bed_img).setImageResource(R.mipmap.bed_waist)
            }

            // waistEffort is progress / WAIST, so 250 is sent as 2.
            override fun onStopTrackingTouch(progress: Int) {
                super.onStopTrackingTouch(progress)
                myLog(args=arrayOf("腰部:${progress / 100}"))
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
                cmdBean.waistEffort = progress/WAIST
                sendCmd(cmdBean)
            }

        })
        //物理按摩
        requireView().findViewById<ImageView>(R.id.physical_ic ) .setOnClickListener {
            // Massage and sleep share magneticPulseStatus (0 off, 1 massage, 2 sleep), so the
            // sleep icon is cleared first to keep only one of them pressed.
            requireView().findViewById<ImageView>(R.id.sleep_ic).setImageResource(R.mipmap.sleepbox_single)
            val state= requireView().findViewById<ImageView>(R.id.physical_ic).drawable.current.constantState
            val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //物理按摩//真人抚摸助眠
            // If the icon is already pressed, this click turns massage off with status 0;
            // otherwise it turns it on with status 1.
            if (state == AppCompatResources.getDrawable(requireActivity(), R.mipmap.physicalbox_press)?.constantState){

                cmdBean.magneticPulseStatus = 0
                requireView().findViewById<ImageView>(R.id.physical_ic ).setImageResource(R.mipmap.physicalbox_single)

            }else{

                requireView().findViewById<ImageView>(R.id.physical_ic ).setImageResource(R.mipmap.physicalbox_press)
                cmdBean.magneticPulseStatus = 1
            }
            sendCmd(cmdBean)
        }
        requireView().findViewById<ImageView>(R.id.sleep_ic ) .setOnClickListener {
            // Clears the massage icon for the same shared-status reason before toggling sleep.
            requireView().findViewById<ImageView>(R.id.physical_ic).setImageResource(R.mipmap.physicalbox_single)


            val state= requireView().findViewById<ImageView>(R.id.sleep_ic).drawable.current.constantState
            val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //物理按摩//真人抚摸助眠
            // If the icon is already pressed, this click sends status 0 and clears isHelpSleep;
            // otherwise it sends status 2 and sets it.
            if (state == AppCompatResources.getDrawable(requireActivity(), R.mipmap.sleepbox_press)?.constantState){
                isHelpSleep=false
                cmdBean.magneticPulseStatus = 0
                requireView().findViewById<ImageView>(R.id.sleep_ic ) .setImageResource(R.mipmap.sleepbox_single)

            }else{
                isHelpSleep=true
                requireView().findViewById<ImageView>(R.id.sleep_ic ) .setImageResource(R.mipmap.sleepbox_press)
                cmdBean.magneticPulseStatus = 2
            }
            sendCmd(cmdBean)
        }
    }


    /**
     * Wires the smart panel. Its light, massage and sleep controls work like the manual ones but
     * use their own widgets; the massage and sleep toggles also send isSmartAdjust = true.
     */
    private fun automaticAdjust() {
        // Switches the panels like initView, then sends the switch's new checked state as
        // isSmartAdjust.
        requireView().findViewById<Switch>(R.id.adjust_sw ) .setOnClickListener {

            if (requireView().findViewById<Switch>(R.id.adjust_sw).isChecked) {
                requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.manual_adjust_cl).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.smart_adjust_cl).visibility = View.GONE
            }
            parts.clear()
            val partConfigsBean=ConfigSetupRequestBean.PartConfigsBean() //智能
            partConfigsBean.isSmartAdjust = requireView().findViewById<Switch>(R.id.adjust_sw).isChecked
            sendCmd(partConfigsBean)
        }
        // Unlike the manual light button, turning on here also sends the brightness from
        // smart_light_progress.
        requireView().findViewById<ImageView>(R.id.smart_light_iv ) .setOnClickListener {

            val state= requireView().findViewById<ImageView>(R.id.smart_light_iv).drawable.current.constantState
            if (state == AppCompatResources.getDrawable(requireActivity(), R.mipmap.lightbox_press)?.constantState){
                requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((0.0))
               requireView().findViewById<ImageView>(R.id.smart_light_iv ) .setImageResource(R.mipmap.lightbox_default)
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
                cmdBean.isLightOn = false
                sendCmd(cmdBean)
            }else{
                requireView().findViewById<ImageView>(R.id.smart_light_iv ) .setImageResource(R.mipmap.lightbox_press)
                requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).currentProgress*2.55))
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
                cmdBean.isLightOn = true
                cmdBean.lightBrightness =  requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).currentProgress
                sendCmd(cmdBean)
            } }
        // Same 3-second deferred send as the manual long press, but reading smart_light_progress;
        // returning true stops the click listener from firing.
        requireView().findViewById<ImageView>(R.id.smart_light_iv ) .setOnLongClickListener {

            dismissLightBar(3000L){
                if (!isDragProgress){
                    requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).visibility=View.GONE
                    requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).currentProgress* 2.55))
                    val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
                    cmdBean.isLightOn = true
                    cmdBean.lightBrightness = requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).currentProgress
                    sendCmd(cmdBean)
                }
            }
            requireView().findViewById<ImageView>(R.id.smart_light_iv ) .setImageResource(R.mipmap.lightbox_press)
            requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).visibility=View.VISIBLE


            true }
        // Shares isDragProgress with the manual bar, so a drag on either bar can hold off the hide
        // task scheduled by the other.
        requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).setChangedListener(object :
            DragRectProgress.OnProgressChangedListener {
            override fun onProgressChanged(currentValue: Int, percent: Int) {
                isDragProgress=true
                launchTryCatch(getMainScope()) {
                    requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((percent*2.55))

                }
            }
            override fun onTouchDown() {
                //手指按下
                isDragProgress=true
            }

            // Same timing as the manual bar: reset the flag at 200 ms, hide at 2000 ms if
            // untouched, and send the brightness at once.
            override fun onTouchUp(currentValue: Int, percent: Int) {
                //手指离开
                dismissLightBar(200L){
                    isDragProgress=false
                }
                dismissLightBar(2000L){
                    if (!isDragProgress){
                        requireView().findViewById<DragRectProgress>(R.id.smart_light_progress).visibility=View.GONE
                    }
                }
                val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //灯控
                cmdBean.isLightOn = true
                cmdBean.lightBrightness = percent
                sendCmd(cmdBean)
            }
        })
        // The click lands on the row, but state is read from and written to smart_physical_iv
        // inside it.
        requireView().findViewById<LinearLayout>(R.id.smart_physical_ll ) .setOnClickListener {
        requireView().findViewById<ImageView>(R.id.smart_sleep_iv).setImageResource(R.mipmap.sleepbox_single)


        // Clears the smart sleep icon first because both toggles share one status field.
        val state= requireView().findViewById<ImageView>(R.id.smart_physical_iv).drawable.current.constantState
        val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //物理按摩//真人抚摸助眠


        cmdBean.isSmartAdjust = true
            if (state == AppCompatResources.getDrawable(requireActivity(), R.mipmap.physicalbox_press)?.constantState){
                cmdBean.magneticPulseStatus = 0
              requireView().findViewById<ImageView>(R.id.smart_physical_iv).setImageResource(R.mipmap.physicalbox_single)

            }else{

                requireView().findViewById<ImageView>(R.id.smart_physical_iv).setImageResource(R.mipmap.physicalbox_press)
                cmdBean.magneticPulseStatus = 1
            }
            sendCmd(cmdBean)
        }
        // The row click reads smart_sleep_iv; if it is pressed the click sends status 0, otherwise
        // status 2, always with isSmartAdjust = true.
        requireView().findViewById<LinearLayout>(R.id.smart_sleep_ll ) .setOnClickListener {
        requireView().findViewById<ImageView>(R.id.smart_physical_iv).setImageResource(R.mipmap.physicalbox_single)


        val state= requireView().findViewById<ImageView>(R.id.smart_sleep_iv).drawable.current.constantState
        val cmdBean=ConfigSetupRequestBean.PartConfigsBean() //物理按摩//真人抚摸助眠

            cmdBean.isSmartAdjust = true
            if (state == AppCompatResources.getDrawable(requireActivity(), R.mipmap.sleepbox_press)?.constantState){

                cmdBean.magneticPulseStatus = 0
                requireView().findViewById<ImageView>(R.id.smart_sleep_iv).setImageResource(R.mipmap.sleepbox_single)

            }else{

                requireView().findViewById<ImageView>(R.id.smart_sleep_iv).setImageResource(R.mipmap.sleepbox_press)
                cmdBean.magneticPulseStatus = 2
            }
            sendCmd(cmdBean)
        }
    }

    /**
     * Pushes a loaded config into every widget. It stores data for setPreferenceConfig, restores
     * the mode switch and panels, the three seekbars, the light icons and strip, the pulse icons
     * and the preference rows.
     */
    private fun initViewForConfig(data: LoadConfigBean.ObjBean) {
        this.itemConfigBean = data
        // Must come before initView, which picks the panel from the switch's checked state.
        requireView().findViewById<Switch>(R.id.adjust_sw).isChecked=data.isSmartAdjust

        initView()
        // Effort levels are scaled back by 100; for example, angleEffort 3 sets the bar to 300.
        requireView().findViewById<UISeekBar>(R.id.dip_seekbar).progress=data.angleEffort*DIP
        requireView().findViewById<UISeekBar>(R.id.neck_seekbar).progress=data.neckEffort*NECK
        requireView().findViewById<UISeekBar>(R.id.waist_seekbar).progress=data.waistEffort*WAIST
        requireView().findViewById<ImageView>(R.id.bed_img).setImageResource(R.mipmap.losebed)
        // When the light is on, both light icons are pressed and only light_progress is set to the
        // stored brightness. When it is off, the strip is zeroed and the bar keeps its old value.
        if (data.isLightOn){
            requireView().findViewById<ImageView>(R.id.light_ic ).setImageResource(R.mipmap.lightbox_press)
            requireView().findViewById<ImageView>(R.id.smart_light_iv ).setImageResource(R.mipmap.lightbox_press)
            requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((data.lightBrightness*2.55))
            requireView().findViewById<DragRectProgress>(R.id.light_progress).progress=data.lightBrightness
        }else{
            requireView().findViewById<ImageView>(R.id.light_ic ).setImageResource(R.mipmap.lightbox_default)
            requireView().findViewById<ImageView>(R.id.smart_light_iv ).setImageResource(R.mipmap.lightbox_default)
            requireView().findViewById<LightStripView>(R.id.light_strip ).setColorProgress((0.0))
        }

        // Only statuses 1 and 2 press icons; 0 and any other value leave all four massage and
        // sleep icons as they were.
        when(data.magneticPulseStatus){
            1->{
                //物理按摩
                requireView().findViewById<ImageView>(R.id.smart_physical_iv ).setImageResource(R.mipmap.physicalbox_press)
                requireView().findViewById<ImageView>(R.id.physical_ic ).setImageResource(R.mipmap.physicalbox_press)
            }
            2->{
                //助眠
                requireView().findViewById<ImageView>(R.id.smart_sleep_iv ).setImageResource(R.mipmap.sleepbox_press)
                requireView().findViewById<ImageView>(R.id.sleep_ic ).setImageResource(R.mipmap.sleepbox_press)
            }
        }

        // Both rows are shown first and then hidden again when there are no records; sizes above 3
        // match no branch and keep the rank cards from the previous config.
        requireView().findViewById<LinearLayout>(R.id.line_ll).visibility=View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.rank_ll).visibility=View.VISIBLE
        when(data.effortRecords.size){
            0->{
                requireView().findViewById<LinearLayout>(R.id.line_ll).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.rank_ll).visibility=View.GONE
            } 1->{
                requireView().findViewById<ConstraintLayout>(R.id.rank_1th_cv).visibility=View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.rank_2th_cv).visibility=View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.rank_3th_cv).visibility=View.GONE
                // The button shows the bare lastTime, and the label reads "使用超过N分钟" with the same
                // value; the same pattern repeats for the second and third ranks.
                requireView().findViewById<TextView>(R.id.rank_1th_btn).text=data.effortRecords[0].lastTime.toString()
                requireView().findViewById<TextView>(R.id.rank_1th_tv).text="使用超过${data.effortRecords[0].lastTime}分钟"


            } 2->{
                requireView().findViewById<ConstraintLayout>(R.id.rank_1th_cv).visibility=View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.rank_2th_cv).visibility=View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.rank_3th_cv).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.rank_1th_btn).text=data.effortRecords[0].lastTime.toString()
                requireView().findViewById<TextView>(R.id.rank_1th_tv).text="使用超过${data.effortRecords[0].lastTime}分钟"
                requireView().findViewById<TextView>(R.id.rank_2th_btn).text=data.effortRecords[1].lastTime.toString()
                requireView().findViewById<TextView>(R.id.rank_2th_tv).text="使用超过${data.effortRecords[1].lastTime}分钟"

            } 3->{

                requireView().findViewById<ConstraintLayout>(R.id.rank_1th_cv).visibility=View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.rank_2th_cv).visibility=View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.rank_3th_cv).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.rank_1th_btn).text=data.effortRecords[0].lastTime.toString()
                requireView().findViewById<TextView>(R.id.rank_1th_tv).text="使用超过${data.effortRecords[0].lastTime}分钟"
                requireView().findViewById<TextView>(R.id.rank_2th_btn).text=data.effortRecords[1].lastTime.toString()
                requireView().findViewById<TextView>(R.id.rank_2th_tv).text="使用超过${data.effortRecords[1].lastTime}分钟"

                requireView().findViewById<TextView>(R.id.rank_3th_btn).text=data.effortRecords[2].lastTime.toString()
                requireView().findViewById<TextView>(R.id.rank_3th_tv).text="使用超过${data.effortRecords[2].lastTime}分钟"

            }
        }

    }
    /**
     * Scale between seekbar progress and effort level, used to divide when sending and to multiply
     * when loading.
     */
    private val DIP=100
    private val WAIST=100
    private val NECK=100

    /**
     * Copies the three effort levels of the chosen record into a new bean and sends it. rank is
     * used directly as an index, so it must be at most effortRecords.size; rank 2 reads element 1.
     * If there is no config or no record list, the bean goes out with only the two codes that
     * sendCmd fills in.
     */
    private fun setPreferenceConfig(rank: Int) {
        val cmdBean=ConfigSetupRequestBean.PartConfigsBean()
        itemConfigBean?.let {
            it.effortRecords?.let { it->
                val effortRecord = it[(rank-1)]
                effortRecord?.let {
                    cmdBean.angleEffort = it.angleEffort
                    cmdBean.neckEffort = it.neckEffort
                    cmdBean.waistEffort = it.waistEffort
                }
            }
        }

        sendCmd(cmdBean)
    }

    /**
     * Unregisters the MQTT callback added in onCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        MqttManager.removeOnMqttCallback(this)
    }

    /**
     * Left empty; every click in this view is handled by the listeners set in addListener.
     */
    override fun onClick(v: View?) {
    }


}
