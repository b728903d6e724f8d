/*
 * A bottom-anchored, full-width settings dialog for a pillow device: LED and snore-stop switches,
 * a two-way help mode, a help-sleep duration and a snore-stop level. initView copies the values in
 * runDataBean into the views, and ref swaps in a new bean and repaints. Taps go either through
 * onClick or through per-button listeners, and each one sends a CmdManager command with
 * onDeviceControlResultListener. setOnDeviceControlResultListener must therefore be called before
 * any control is tapped, or the lateinit access throws. Levels are picked in a
 * StopSnoreLevelDialog, and the last pick is kept in levelPosition so the picker reopens on it.
 */
package com.cylezo.snore_pillow.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import com.calsalio.deruccibind.bean.ControlDataBean
import com.calsalio.deruccibind.listener.OnDeviceControlResultListener
import com.calsalio.deruccibind.manager.CmdManager
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.snore_pillow.R
import com.cylezo.uikit.UITextView

class HelpSleepSettingDialog(var runDataBean: ControlDataBean?) : BaseDialogFragment() {

    /**
     * Must run only after onCreated, because initView reads views through requireView.
     */
    fun ref(runDataBean: ControlDataBean?) {
        this.runDataBean = runDataBean
        initView()
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_help_sleep_setting
    }

    private var controlDataBean: ControlDataBean? = null

    private lateinit var stopSnoreLevelDialog: StopSnoreLevelDialog

    private lateinit var onDeviceControlResultListener: OnDeviceControlResultListener

    /**
     * Zero-based level handed to the level picker, which reopens on it. It mirrors
     * base_Mac_LevelSet_Null when that is 0..5, otherwise 0.
     */
    private var levelPosition = 0

    override fun onCreated(savedInstanceState: Bundle?) {
        myLog("HelpSleepSettingDialog onCreated")

        stopSnoreLevelDialog = StopSnoreLevelDialog()
        initView()
        setListener()
    }

    fun initView() {
        if (null == runDataBean) return
        // A switch is on only when its field is exactly 1, so any other value shows it off.
        requireView().findViewById<Switch>(R.id.led_sw).isChecked = runDataBean!!.led_PCBA_OnOff_Null == 1
        requireView().findViewById<Switch>(R.id.snore_sw).isChecked = runDataBean!!.switch_PCBA_OnOff_Start == 1

        //助眠时间
        initRelaxTime(runDataBean!!.base_Mac_ClockSet_Null)
        // 0 selects soft and 1 selects normal. Other values leave both buttons as they were.
        when (runDataBean!!.base_Mac_ReseModeSet_Null) {
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rb_help_mode_soft).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rb_help_mode_normal).isChecked = false
            }

            1 -> {
                requireView().findViewById<RadioButton>(R.id.rb_help_mode_normal).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rb_help_mode_soft).isChecked = false
            }
        }

        // For example, level 3 gives levelPosition 3, while level 7 gives 0. initRunData still
        // receives the raw 7, which its else branch labels as the first level.
        var levelIsNormal = runDataBean?.base_Mac_LevelSet_Null in 0..5

        levelPosition = if (levelIsNormal) runDataBean?.base_Mac_LevelSet_Null!! else 0
        initRunData(runDataBean!!.base_Mac_LevelSet_Null)
    }

    private fun setListener() {
        // The fragment is its own click handler, so these four views all land in onClick.
        val click = this as View.OnClickListener
        requireView().findViewById<UITextView>(R.id.tv_cancel).setOnClickListener(click)
        requireView().findViewById<RelativeLayout>(R.id.rl_stop_snore_level).setOnClickListener(click)
        requireView().findViewById<Switch>(R.id.snore_sw).setOnClickListener(click)
        requireView().findViewById<Switch>(R.id.led_sw).setOnClickListener(click)

        val rbs = listOf<RadioButton>(
            requireView().findViewById(R.id.rb_help_mode_normal),
            requireView().findViewById(R.id.rb_help_mode_soft),
        ).toTypedArray()

        // setRadioButtonSingleChoice picks its behaviour by array size (2 for mode, 5 for time).
        // Array order decides the command values, so keep both the count and the order.
        setRadioButtonSingleChoice(*rbs)

        val rbsTime = listOf<RadioButton>(
            requireView().findViewById(R.id.rb_help_sleep_min_10),
            requireView().findViewById(R.id.rb_help_sleep_min_15),
            requireView().findViewById(R.id.rb_help_sleep_min_20),
            requireView().findViewById(R.id.rb_help_sleep_min_25),
            requireView().findViewById(R.id.rb_help_sleep_min_30),
        ).toTypedArray()
        setRadioButtonSingleChoice(*rbsTime)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }

            // 止鼾等级
            R.id.rl_stop_snore_level -> {
                var level = runDataBean?.base_Mac_LevelSet_Null
                // The selection callback is set again on every tap. A pick updates levelPosition,
                // relabels tv_level and sends levelSet with the same position.
                stopSnoreLevelDialog.setOnSelectStopSnoresListener { pos ->
                    levelPosition = pos
                    myLog("set level:$pos")
                    initRunData(pos)
                    CmdManager.getInstance().levelSet(pos, onDeviceControlResultListener)
                }
                stopSnoreLevelDialog.show(requireActivity().supportFragmentManager, levelPosition!!)
            }

            R.id.snore_sw -> {
                myLog("止鼾开关")
                // A Switch's click fires after it toggles, so isChecked is already the new state
                // sent to the device.
                CmdManager.getInstance().PCBAOnOff(requireView().findViewById<Switch>(R.id.snore_sw).isChecked, onDeviceControlResultListener)
            }

            // 灯
            R.id.led_sw -> {
                myLog("时钟开关${requireView().findViewById<Switch>(R.id.led_sw).isChecked}")
                CmdManager.getInstance().LEDOnOff(requireView().findViewById<Switch>(R.id.led_sw).isChecked, onDeviceControlResultListener)
            }

        }
    }

    /**
     * Buttons are made mutually exclusive by hand: checking one unchecks the rest. Arrays of any
     * size other than 2 or 5 get no listeners.
     */
    private fun setRadioButtonSingleChoice(vararg rbs: RadioButton) {
        if (rbs.size == 2) {
            rbs.forEachIndexed { index, rb ->
                rb.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        rbs.filterIndexed { idx, _ -> index != idx }.forEach {
                            it.isChecked = false
                        }
                    }
                }
                rb.setOnClickListener {
                    myLog("cmd index:$index")
                    // Index 0 is the normal button and sends 1; index 1 is soft and sends 0. This
                    // matches the mapping initView reads back.
                    when (index) {
                        0 -> {
                            CmdManager.getInstance().sleepModeSet(1, onDeviceControlResultListener)
                        }

                        1 -> {
                            CmdManager.getInstance().sleepModeSet(0, onDeviceControlResultListener)
                        }
                    }
                }
            }
        }

        if (rbs.size == 5) {
            rbs.forEachIndexed { index, rb ->
                rb.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        rbs.filterIndexed { idx, _ -> index != idx }.forEach {
                            it.isChecked = false
                        }
                    }
                }
                rb.setOnClickListener {
                    // For example, tapping the third button (index 2) sends 20 minutes.
                    CmdManager.getInstance().sleepTimeSet(getSnoreTime(index), onDeviceControlResultListener)
                }
            }
        }

    }

    fun setOnDeviceControlResultListener(onDeviceControlResultListener: OnDeviceControlResultListener) {
        this.onDeviceControlResultListener = onDeviceControlResultListener
    }

    /**
     * Maps the zero-based level to its label: 0 gives "一档" and 5 gives "六档". Any other value,
     * including negatives, falls back to "一档". It also reapplies the help-sleep time from
     * runDataBean.
     */
    private fun initRunData(levelMode: Int) {
        val levelStr = when (levelMode) {
            1 -> "二档"
            2 -> "三档"
            3 -> "四档"
            4 -> "五档"
            5 -> "六档"
            else -> "一档"
        }
        myLog("level is:$levelStr")
        runDataBean?.let {
            initRelaxTime(it.base_Mac_ClockSet_Null)
        }
        requireView().findViewById<UITextView>(R.id.tv_level).text = levelStr
    }

    fun initControlData(data: ControlDataBean) {
        controlDataBean = data
    }

    /**
     * 设置助眠时间
     */
    private fun initRelaxTime(min: Int) {

        // Posts the check change to the UI thread. Minutes other than 10, 15, 20, 25 or 30 leave
        // the selection unchanged. Once setListener has run, checking a button here also clears
        // the others through their checked-change listeners.
        requireActivity().runOnUiThread {
            when (min) {
                //助眠时间
                10 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_help_sleep_min_10).isChecked = true
                }

                15 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_help_sleep_min_15).isChecked = true
                }

                20 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_help_sleep_min_20).isChecked = true
                }

                25 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_help_sleep_min_25).isChecked = true
                }

                30 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_help_sleep_min_30).isChecked = true
                }
            }
        }
    }

    /**
     * The inverse of initRelaxTime: indices 0..4 give 10..30 minutes in steps of 5, and any other
     * index gives 10.
     */
    private fun getSnoreTime(index: Int) = when (index) {
        0 -> 10
        1 -> 15
        2 -> 20
        3 -> 25
        4 -> 30
        else -> 10
    }

    /**
     * Together with isFullWidth, this anchors the sheet to the bottom edge across the full width.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }
}
