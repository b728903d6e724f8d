/*
 * Second step of account removal: it requests an SMS verification code on entry, checks the code
 * once the user finishes typing it, and on success opens the third step with that code. A
 * successful send starts a 60-second countdown, but only after the success tip is dismissed. The
 * countdown runs on a Timer whose ticks only change mCount and post messages; handler then sets
 * recover_btn's text, enabled state and color. When the countdown ends, the button shows the
 * resend text again, and onClick resends only when that exact text is present. The timer is
 * cancelled in onDestroy.
 */
package com.cylezo.mycenter.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.utils.smartChairUtils.RxScheduler
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.mycenter.R
import com.cylezo.mycenter.net.Api
import com.cylezo.uikit.widget.VerificationCodeView
import kotlinx.android.synthetic.main.activity_step2_remove_account.*
import java.util.Timer

/**
 * @className : RemoveAccountStep2Activity
 * @desc : 注销账号第二步界面
 */
@Route(path = "/moduleMyCenter/RemoveAccountStep2Activity")
class RemoveAccountStep2Activity : BaseActivity() {

    companion object {
        /**
         * 启动Activity
         */
        fun actionStart() {
            ARouter.getInstance().build("/moduleMyCenter/RemoveAccountStep2Activity").navigation()
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_step2_remove_account

    /**
     * 倒计时
     */
    private var mCount = 60
    /**
     * Holds at most one running timer; null means no countdown is active, which
     * startCountDownTimer relies on before it creates a new one.
     */
    private var countDownTimer: Timer? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        // The code is requested as soon as the screen is created, so entering this step always
        // triggers an SMS send.
        getVerifyCode()
        title_view.setLeftIvResAndOnClick {
            finish()
        }
        title_view.setTitle("账号注销")
        recover_btn.setOnClickListener(this)
        // Verification starts when the code view reports a complete entry, not from a button tap.
        verification_code_view.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            //输入完判断验证码是否正确
            override fun onComplete(content: String) = checkVerifyCode(content)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recover_btn -> {
                // The label doubles as state: handler sets this text only in message 1, so taps
                // during the countdown do nothing, and changing the string here without changing
                // it in handler stops resending from working.
                if (recover_btn.text == "点击重新获取验证码") {
                    getVerifyCode()
                }
            }

        }
    }


    /**
     * 获取短信验证码，携带短信验证码到第二步验证接口
     */
    private fun getVerifyCode() {
        RetrofitHelper.getInstance().create(Api::class.java).getVerifyCode(6)
            .compose(RxScheduler.Obs_io_main())
            .subscribe({
                if (it.isOk()) {
                    // The countdown begins only when this tip is dismissed, not when the response
                    // arrives.
                    TipDialog.show(this, "验证码已发送", TipDialog.TYPE.SUCCESS)
                        .setOnDismissListener {
                            startCountDownTimer()
                        }
                } else {
                    TipDialog.show(this, it.msg, TipDialog.TYPE.WARNING).setOnDismissListener {

                    }

                }
            }, {
                // A failed request shows this warning and never starts the countdown.
                TipDialog.show(this, "网络异常，请稍后重试", TipDialog.TYPE.WARNING)
            })
    }

    /**
     * 判断验证码是否正确
     */
    private fun checkVerifyCode(verifyCode: String) {
        RetrofitHelper.getInstance().create(Api::class.java).checkVerifyCode(verifyCode)
            .compose(RxScheduler.Obs_io_main())
            .subscribe({
                if (it.isOk()) {
                    // The entered code is passed on because step three sends it again with the
                    // removal request.
                    RemoveAccountStep3Activity.actionStart(verifyCode)
                } else {
                    TipDialog.show(this, it.msg, TipDialog.TYPE.WARNING).setOnDismissListener {

                    }

                }
            }, {
                TipDialog.show(this, "网络异常，请稍后重试", TipDialog.TYPE.WARNING)
            })
    }

    /**
     * 开始定时器倒计时，60秒
     */
    private fun startCountDownTimer() {
        // Resetting the counter here lets a resend restart the full 60 seconds.
        mCount = 60
        recover_btn.isEnabled = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recover_btn.setTextColor(resources.getColor(R.color.gray, null))
        } else {
            recover_btn.setTextColor(resources.getColor(R.color.gray))
        }
        // Cancelling any earlier timer first means the null check below always passes, so two
        // timers never decrement the same counter.
        stopCountDownTimer()
        if (countDownTimer == null) {
            // Each tick only changes mCount and posts to handler instead of touching views.
            // Starting from 60, the first tick shows 59 and the sixtieth tick brings mCount to 0,
            // which stops the timer and sends message 1.
            countDownTimer = timer(this, 0, 1000) {
                if (mCount > 0) {
                    mCount--
                    handler.sendEmptyMessage(0)
                }
                // This is checked after the decrement rather than as an else, so the tick that
                // reaches 0 ends the countdown at once.
                if (mCount <= 0) {
                    stopCountDownTimer()//倒计时结束后停止计时器
                    handler.sendEmptyMessage(1)
                }
            }
        }
    }

    /**
     * 停止计时器
     */
    private fun stopCountDownTimer() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    /**
     * 处理倒计时消息，更新获取验证码按钮
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {

        // The handler is created with no Looper during activity construction, so messages are
        // handled on the main thread, where the views may be changed. Message 0 shows the
        // remaining seconds; message 1 restores the resend label that onClick checks for and turns
        // the text red.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    recover_btn.isEnabled = false
                    recover_btn.text = mCount.toString() + "秒后重新获取验证码"
                }

                1 -> {
                    recover_btn.isEnabled = true
                    recover_btn.text = "点击重新获取验证码"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        recover_btn.setTextColor(resources.getColor(R.color.text_red, null))
                    } else {
                        recover_btn.setTextColor(resources.getColor(R.color.text_red))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks once the activity is destroyed.
        stopCountDownTimer()
    }

}
