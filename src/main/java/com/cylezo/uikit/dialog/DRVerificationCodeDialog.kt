/*
 * Shows a dialog for entering a verification code sent to a mobile number, with a 60-second resend
 * countdown. A timer posts message 1 (show the remaining seconds, then decrement) or message 0
 * (countdown over: reset to 60, stop the timer, enable resend) to mHandler, which updates the
 * countdown text. Entered codes, resend taps and every dismissal are reported through
 * OnDRVerificationCallBack. onDestroy stops the timer and drops pending messages.
 */
package com.cylezo.uikit.dialog

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.uikit.R
import com.cylezo.uikit.widget.VerificationCodeView
import java.util.Timer

class DRVerificationCodeDialog(private val mobile: String, private val onDRVerificationCallBack: OnDRVerificationCallBack): BaseDialogFragment() {

    /**
     * Seconds left in the countdown. The handler decrements it and resets it to 60 when it reaches
     * 0.
     */
    private var time = 60
    /**
     * Non-null while a countdown is running, and startTimer uses this as its guard against
     * starting a second one.
     */
    private var timer: Timer? = null

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_dr_verification_code
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.95f)
        // With isCancelable false, back presses and outside taps do not close the dialog, so the
        // close icon is the in-dialog way out.
        isCancelable = false
        startTimer()
        // Both clicks are routed to onClick below, which switches on the view id.
        requireView().findViewById<TextView>(R.id.countdown_tv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.dialog_edit_close).setOnClickListener(this)
        requireView().findViewById<VerificationCodeView>(R.id.verification_view).setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener{
            override fun onComplete(content: String) {
                onDRVerificationCallBack.onInputComplete(content)
            }
        })
        requireView().findViewById<TextView>(R.id.mobile_tv).text = "验证码已发送至 +86$mobile"
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so view updates run
     * there rather than in the timer block.
     */
    private val mHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                0-> {
                    //倒计时结束
                    requireView().findViewById<TextView>(R.id.countdown_tv).isEnabled = true
                    time = 60
                    timer?.cancel()
                    timer = null
                    requireView().findViewById<TextView>(R.id.countdown_tv).text = "点击重新发送验证码"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requireView().findViewById<TextView>(R.id.countdown_tv).setTextColor(resources.getColor(R.color.red, null))
                    }else{
                        requireView().findViewById<TextView>(R.id.countdown_tv).setTextColor(resources.getColor(R.color.red))
                    }
                }
                // Trace: at 60 the text reads "60秒…" and time becomes 59. After the tick that
                // shows 1, time is 0, so the next tick sends 0 and resets. That gives 60 countdown
                // texts, then the reset.
                1-> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requireView().findViewById<TextView>(R.id.countdown_tv).setTextColor(resources.getColor(R.color.gray, null))
                    }else{
                        requireView().findViewById<TextView>(R.id.countdown_tv).setTextColor(resources.getColor(R.color.gray))
                    }
                    requireView().findViewById<TextView>(R.id.countdown_tv).text = "${time}秒后重新获取验证码"
                    time--
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // This is only reachable after a reset, because countdown_tv is disabled while the
            // timer runs. The timer restarts before the callback asks for a new code.
            R.id.countdown_tv -> {
                //点击获取验证码
                startTimer()
                onDRVerificationCallBack.onResendVerificationCallback()
            }
            R.id.dialog_edit_close -> {
                dismiss()
            }
        }
    }

    /**
     * 开启倒计时
     */
    private fun startTimer(){
        if (timer == null){
            requireView().findViewById<TextView>(R.id.countdown_tv).isEnabled = false
            // Each tick only picks a message id from time, and all view changes happen in
            // mHandler.
            timer = timer(0, 1000) {
                if (time == 0){
                    //结束倒计时
                    mHandler.sendEmptyMessage(0)
                }else{
                    mHandler.sendEmptyMessage(1)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        // Clears queued tick messages so handleMessage cannot call requireView after the view is
        // gone, where it would throw.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, including the close icon.
        onDRVerificationCallBack.onDismiss()
    }

    interface OnDRVerificationCallBack{
        /**
         * Empty default bodies let callers override only the events they need.
         */
        fun onInputComplete(content: String){}
        fun onResendVerificationCallback(){}
        fun onDismiss(){}
    }

}
