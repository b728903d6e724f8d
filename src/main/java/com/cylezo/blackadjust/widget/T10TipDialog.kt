/*
 * Shows a centered, non-full-width tip dialog whose icon, message and button label are set once in
 * onCreated from the current TipType. LOADING spins the icon and swaps between two messages on a
 * repeating timer. ERROR, SUCCESS and WARNING each start a timer whose block calls dismiss. The
 * close button notifies the optional listener and dismisses, and onDismiss cancels the animator
 * and both timers, so closing the dialog stops the work onCreated started. Text given to setTips
 * only shows if set before onCreated runs.
 */
package com.cylezo.blackadjust.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cylezo.blackadjust.R
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseDialogFragment
import java.util.Timer

/**
 * mContext is used only to post LOADING message changes through runOnUiThread. tipType is read
 * only in onCreated, so changing it later does not restyle an open dialog.
 */
class T10TipDialog constructor(
    val mContext: AppCompatActivity? = null,
    var tipType: TipType = TipType.TIPS,
    private val onClick: OnDialogClickListener? = null
) : BaseDialogFragment() {
    /**
     * tips is used by TIPS as the message, and by ERROR and WARNING unless empty, in which case
     * they show their fixed failure text.
     */
    private var tips: String = ""
    private var rotateAnim: ValueAnimator? = null
    /**
     * timer drives the LOADING message swap and dismissTimer drives the auto-close. Each is
     * cancelled before being replaced and again in onDismiss.
     */
    private var timer: Timer? = null
    private var dismissTimer: Timer? = null

    fun setTips(tips: String) {
        this.tips = tips
    }

    fun getCurrentTipType(): TipType {
        return tipType
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's screen and tips, so that copy
        // closes; the user opens the tip again.
        if (savedInstanceState != null) return dismiss()
        setTransparent()
        setDialogWidth()
        setDimAmount()
        when (tipType) {
            TipType.LOADING -> {
                view!!.findViewById<TextView>(R.id.tips_title).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.loading_icon)
                    .setImageResource(R.mipmap.ten_bluetooth_loading)
                rotateAnim = rotate(view!!.findViewById<ImageView>(R.id.loading_icon))
                // index counts runs of the timer block. The first run makes it 1 (odd), showing
                // the second message. The next run makes it 2 (even), showing the first. If
                // mContext is null, index still grows but the text never changes.
                var index = 0
                // Cancelling first keeps a second onCreated from leaving an older swap timer
                // running.
                timer?.cancel()
                timer = timer(0L, 5000L) {
                    index++
                    mContext?.run {
                        if (index % 2 == 0) {
                            runOnUiThread {
                                this@T10TipDialog.view!!.findViewById<TextView>(R.id.tip_massage)?.text =
                                    "努力调节中"
                            }
                        } else {
                            runOnUiThread {
                                this@T10TipDialog.view!!.findViewById<TextView>(R.id.tip_massage)?.text =
                                    "请保持姿势，很快就好..."
                            }
                        }
                    }
                }
                // In LOADING the button still goes through onClick, so pressing it calls
                // onClickConfirm and dismisses, which also stops the spin and the swap timer.
                view!!.findViewById<TextView>(R.id.close_btn).text = "最小化"
            }
            TipType.ERROR -> {
                view!!.findViewById<TextView>(R.id.tips_title).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.loading_icon)
                    .setImageResource(R.mipmap.ten_bluetooth_rightbluetooth_shibai)
                if (tips.isNullOrEmpty()) {
                    view!!.findViewById<TextView>(R.id.tip_massage).text = "调节失败"
                } else {
                    view!!.findViewById<TextView>(R.id.tip_massage).text = tips
                }
                view!!.findViewById<TextView>(R.id.close_btn).text = "确定"
                dismissTimer?.cancel()
                // ERROR passes 2000 to the timer helper, while SUCCESS and WARNING pass 3000.
                dismissTimer = timer(2000L) {
                    dismiss()
                }
            }
            TipType.TIPS -> {
                view!!.findViewById<TextView>(R.id.tips_title).visibility = View.VISIBLE
                // TIPS hides the icon instead of setting an image, and left-aligns the message.
                view!!.findViewById<ImageView>(R.id.loading_icon).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tip_massage).text = tips
                view!!.findViewById<TextView>(R.id.tip_massage).gravity = Gravity.LEFT
                view!!.findViewById<TextView>(R.id.close_btn).text = "关闭"
            }
            TipType.SUCCESS -> {
                view!!.findViewById<TextView>(R.id.tips_title).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.loading_icon)
                    .setImageResource(R.mipmap.ten_bluetooth_right)
                view!!.findViewById<TextView>(R.id.tip_massage).text = "调节完成"
                view!!.findViewById<TextView>(R.id.close_btn).text = "确定"
                dismissTimer?.cancel()
                dismissTimer = timer(3000L) {
                    dismiss()
                }
            }
            TipType.WARNING -> {
                view!!.findViewById<TextView>(R.id.tips_title).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.loading_icon)
                    .setImageResource(R.mipmap.ten_bluetooth_rightbluetooth_shibai)
                if (tips.isNullOrEmpty()) {
                    view!!.findViewById<TextView>(R.id.tip_massage).text = "调节失败"
                } else {
                    view!!.findViewById<TextView>(R.id.tip_massage).text = tips
                }
                view!!.findViewById<TextView>(R.id.close_btn).text = "确定"
                dismissTimer?.cancel()
                dismissTimer = timer(3000L) {
                    dismiss()
                }

            }
        }
        // The click listener is set after the branch, so every type shares the same close
        // behaviour.
        view!!.findViewById<TextView>(R.id.close_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_btn -> {
                onClick?.onClickConfirm()
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling the animator triggers onAnimationCancel, which puts the icon back at rotation
        // 0.
        rotateAnim?.cancel()
        timer?.cancel()
        dismissTimer?.cancel()
    }

    /**
     * The animator goes from 0 to 360 degrees over 2000 ms, repeating forever with a linear
     * interpolator. The icon therefore turns once every two seconds at constant speed until it is
     * cancelled.
     */
    private fun rotate(target: View): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            target.rotation = value
        }
        animator.duration = 2000L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
                target.rotation = 0f
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
        return animator
    }

    /**
     * TYPE holds the same text as the constant's name.
     */
    enum class TipType(val TYPE: String) {
        LOADING("LOADING"),
        SUCCESS("SUCCESS"),
        WARNING("WARNING"),
        ERROR("ERROR"),
        TIPS("TIPS")
    }

    /**
     * Both methods have empty default bodies, so implementers override only what they need. This
     * dialog only calls onClickConfirm.
     */
    interface OnDialogClickListener {

        fun onClickCancel() {

        }

        fun onClickConfirm() {

        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }


    override fun isFullWidth(): Boolean {
        return false
    }


    /**
     * This layout must contain tips_title, loading_icon, tip_massage and close_btn. onCreated
     * looks them up through view!!, which throws if the view is missing.
     */
    override fun getContentLayout(): Int {
        return R.layout.dialog_loading
    }
}
