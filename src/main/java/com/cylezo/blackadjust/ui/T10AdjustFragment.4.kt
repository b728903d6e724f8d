package com.cylezo.blackadjust.ui

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.AnimUtil
import com.cylezo.blackadjust.widget.BezierView
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.HintDialog
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.ble.T10BleManager

/**
 * Screen for manually or automatically adjusting the shoulder, waist and hip zones of one side of
 * a T10 device. It also receives device messages, connection changes and circle-progress updates.
 */
class T10AdjustFragment : BaseFragment(), OnDeviceMsgCallBack, BlackAdjustActivity.OnCurrentPositionListener, T10BleManager.connectListener, CircleProgressView.OnProgressListener {
    private var t10Type: T10Type? = null
    private var leftOrRight = ""
    private var machineCode = ""
    private var index = 0
    /**
     * The three zone values start at 5 until the device or the user changes them. refreshView
     * copies them into the seekbars, labels and curve.
     */
    private var shoulderProgress = 5
    private var waistProgress = 5
    private var hipProgress = 5
    private var smartAdjustMethod = 0
    private var adjustWay = 0
    private var currentLeftOrRight: String? = null
    private lateinit var editBodyInfoView: View
    private lateinit var selHeightView: View
    private lateinit var selWeightView: View
    private var editBodyInfoDialog: HintDialog? = null

    // Smart mode locks the manual seekbars and min/max buttons; turning it off unlocks them.
    private fun setSmartMode() {
        // The switch state decides the layout. Calling this before the view exists, or after it is
        // destroyed, throws on view!!.
        val sw = view!!.findViewById<Switch>(R.id.sw_smart_adjust)
        if (sw.isChecked) {
            (view!!.findViewById<View>(R.id.sw_smart_tv) as TextView).text = "已开启"
            view!!.findViewById<View>(R.id.start_smart_adjust_btn).isEnabled = true
            view!!.findViewById<View>(R.id.rb_deep).isEnabled = true
            (view!!.findViewById<View>(R.id.sb_buttock) as VerticalSeekbar).setDisableTouch(true)
            (view!!.findViewById<View>(R.id.sb_shoulder) as VerticalSeekbar).setDisableTouch(true)
            (view!!.findViewById<View>(R.id.sb_waist) as VerticalSeekbar).setDisableTouch(true)
            view!!.findViewById<View>(R.id.toMin_tv).isEnabled = false
            view!!.findViewById<View>(R.id.toMax_tv).isEnabled = false
            view!!.findViewById<View>(R.id.rb_deep).isEnabled = true
            view!!.findViewById<View>(R.id.rb_noninductive).isEnabled = true
            (view!!.findViewById<View>(R.id.bezierView) as BezierView).setShadow(R.drawable.shadow_right)
            // Resources.getColor(int, Theme) exists only from API 23; older versions need the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setLineColor(resources.getColor(R.color.themeColor, null))
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setTextColor(resources.getColor(R.color.themeColor, null))
            } else {
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setLineColor(resources.getColor(R.color.themeColor))
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setTextColor(resources.getColor(R.color.themeColor))
            }
            // Greys out the precise-adjust icon while smart mode owns the zone values.
            DrawableCompat.setTint((view!!.findViewById<View>(R.id.t10_precise_adjust_iv) as ImageView).drawable, ContextCompat.getColor(activity, R.color.t10_gray))
        } else {
            // The side is copied into currentLeftOrRight only when switching to manual mode.
            currentLeftOrRight = leftOrRight
            (view!!.findViewById<View>(R.id.sw_smart_tv) as TextView).text = "已关闭"
            view!!.findViewById<View>(R.id.start_smart_adjust_btn).isEnabled = false
            (view!!.findViewById<View>(R.id.sb_buttock) as VerticalSeekbar).setDisableTouch(false)
            (view!!.findViewById<View>(R.id.sb_shoulder) as VerticalSeekbar).setDisableTouch(false)
            (view!!.findViewById<View>(R.id.sb_waist) as VerticalSeekbar).setDisableTouch(false)
            view!!.findViewById<View>(R.id.toMin_tv).isEnabled = true
            view!!.findViewById<View>(R.id.toMax_tv).isEnabled = true
            view!!.findViewById<View>(R.id.rb_deep).isEnabled = false
            view!!.findViewById<View>(R.id.rb_noninductive).isEnabled = false
            DrawableCompat.setTint((view!!.findViewById<View>(R.id.t10_precise_adjust_iv) as ImageView).drawable, ContextCompat.getColor(activity, R.color.themeColor))
            // Collapses the soft/hard panel only if it is showing, so an already hidden panel is
            // not animated again.
            if ((view!!.findViewById<View>(R.id.t10_soft_hard_adjust_rl) as RelativeLayout).visibility == View.VISIBLE) {
                AnimUtil.collapse(view!!.findViewById<View>(R.id.t10_soft_hard_adjust_rl) as RelativeLayout)
            }
        }
    }

    private fun refreshView() {
        myLog("----------------------------refreshView--------------------")
        (view!!.findViewById<View>(R.id.sb_shoulder) as VerticalSeekbar).setProgress(shoulderProgress)
        (view!!.findViewById<View>(R.id.sb_waist) as VerticalSeekbar).setProgress(waistProgress)
        (view!!.findViewById<View>(R.id.sb_buttock) as VerticalSeekbar).setProgress(hipProgress)
        (view!!.findViewById<View>(R.id.t10_shoulder_value) as TextView).text = shoulderProgress.toString()
        (view!!.findViewById<View>(R.id.t10_waist_value) as TextView).text = waistProgress.toString()
        (view!!.findViewById<View>(R.id.t10_hip_value) as TextView).text = hipProgress.toString()
        (view!!.findViewById<View>(R.id.bezierView) as BezierView).setValue(shoulderProgress, waistProgress, hipProgress)
        // 0 selects deep and 1 selects noninductive. Any other value leaves both buttons as they
        // were. Both buttons are set explicitly so the two never stay checked together.
        when (smartAdjustMethod) {
            0 -> {
                view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = true
                view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = false
            }
            1 -> {
                view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = true
                view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = false
            }
        }
        // Runs last, so the enabled and locked state follows the switch after the values have been
        // written.
        setSmartMode()
    }

    /**
     * All of these argument keys are required. A missing string throws on !!, and a missing
     * t10Type fails the cast to the non-null type. Missing INDEX or ADJUST_WAY quietly read as 0.
     */
    private fun getNecessaryParametersByActivity() {
        leftOrRight = arguments!!.getString("LEFT_OR_RIGHT")!!
        machineCode = arguments!!.getString("machineCode")!!
        index = arguments!!.getInt("INDEX")
        t10Type = arguments!!.getSerializable("t10Type") as T10Type
        adjustWay = arguments!!.getInt("ADJUST_WAY")
        myLog("adjustWay:$adjustWay")
    }

    /**
     * Must run before addEditBodyInfoListener, which reads the lateinit editBodyInfoView.
     */
    private fun initEditBodyInfoDialog() {
        editBodyInfoView = View.inflate(activity, R.layout.dialog_black_edit_body_info, null)
        editBodyInfoDialog = HintDialog.Builder(activity).setView(editBodyInfoView).create()
    }

    /**
     * selHeightView and selWeightView must already be assigned, or this throws
     * UninitializedPropertyAccessException. The gender and age buttons are made exclusive by hand:
     * each click unchecks the rest of its group.
     */
    private fun addEditBodyInfoListener() {
        editBodyInfoView.findViewById<View>(R.id.rb_male).setOnClickListener { editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).setChecked(false) }
        editBodyInfoView.findViewById<View>(R.id.rb_female).setOnClickListener { editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).setChecked( false) }
        // The age-range buttons form one exclusive group
        editBodyInfoView.findViewById<View>(R.id.rb_25).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).setChecked(false)
        }
        editBodyInfoView.findViewById<View>(R.id.rb_35).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).setChecked(false)
        }
        editBodyInfoView.findViewById<View>(R.id.rb_60).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).setChecked(false)
        }
        editBodyInfoView.findViewById<View>(R.id.rb_61).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).setChecked(false)
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).setChecked(false)
        }
        // The height and weight pickers open on tap and are hidden again only by their own confirm
        // button.
        editBodyInfoView.findViewById<View>(R.id.rl_height).setOnClickListener {
            selHeightView.visibility = View.VISIBLE
        }
        editBodyInfoView.findViewById<View>(R.id.rl_weight).setOnClickListener {
            selWeightView.visibility = View.VISIBLE
        }
        // Confirm just closes the dialog, the same as close_ic. It reads none of the entered
        // values.
        editBodyInfoView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            editBodyInfoDialog!!.dismiss()
        }
        selHeightView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            selHeightView.visibility = View.GONE
        }
        selWeightView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            selWeightView.visibility = View.GONE
        }
        editBodyInfoView.findViewById<View>(R.id.close_ic).setOnClickListener {
            editBodyInfoDialog!!.dismiss()
        }
    }

}
