/*
 * Runs the first step of account removal: the next button waits out a countdown while a server
 * check decides whether the user may continue. A timer lowers mCount and posts messages to
 * handler, which updates the button; the check's result is kept in vaildate and msg and read only
 * on tap.
 */
package com.cylezo.mycenter.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.utils.smartChairUtils.RxScheduler
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.mycenter.R
import com.cylezo.mycenter.net.Api
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import java.util.Timer

@Route(path = "/moduleMyCenter/RemoveAccountStep1Activity")
class RemoveAccountStep1Activity : BaseActivity() {

    companion object{
        fun actionStart(){
            ARouter.getInstance().build("/moduleMyCenter/RemoveAccountStep1Activity").navigation()
        }
    }

    override fun getContentLayout() = R.layout.activity_step1_remove_account

    private var countDownTimer: Timer? = null
    /**
     * Each timer tick subtracts one, so the fifth tick reaches 0, stops the timer and enables the
     * button.
     */
    private var mCount = 5
    private var vaildate = false
    private var msg = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        findViewById<UITitleView>(R.id.title_view).setTitle("账号注销")
        findViewById<UIButton>(R.id.next_btn).setOnClickListener(this)

        startCountDownTimer()

        accountCheck()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.next_btn ->{
                // vaildate becomes true only after a successful check; before that, or after a
                // failure, the tap shows msg instead of moving on.
                if(vaildate){
                    RemoveAccountStep2Activity.actionStart()
                }else {
                    showToast(msg)
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler while the activity is constructed, so it runs on the main
     * looper; what 0 refreshes the countdown text and what 1 enables the button.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                0->{
                    findViewById<UIButton>(R.id.next_btn).text = "下一步(${mCount}s)"
                }
                1->{
                    findViewById<UIButton>(R.id.next_btn).isEnabled = true
                    findViewById<UIButton>(R.id.next_btn).text = "下一步"
                }
            }
        }
    }


    /**
     * 开启定时器
     */
    private fun startCountDownTimer() {
        // Cancelling first keeps a single timer alive, so a repeated start cannot lower mCount
        // twice per tick.
        stopCountDownTimer()
        if(countDownTimer == null) {
            countDownTimer = timer(0, 1000) {
                mCount -= 1
                handler.sendEmptyMessage(0)
                if (mCount == 0) {
                    // The timer stops before message 1 is posted, and messages are handled in
                    // order, so the button ends on the plain label.
                    stopCountDownTimer()
                    handler.sendEmptyMessage(1)
                }
            }
        }
    }

    /**
     * 关闭定时器
     */
    private fun stopCountDownTimer(){
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks from posting to handler once the screen is gone.
        stopCountDownTimer()
    }


    /**
     * 账号注销资格检测
     */
    private fun accountCheck(){
        RetrofitHelper.getInstance().create(Api::class.java).accountCheck()
            .compose(RxScheduler.Obs_io_main())
            .subscribe({
                // A null response is ignored and a network error only shows a toast; both leave
                // vaildate false.
                it?.let {
                    if(it.isOk){
                        msg = ""
                        vaildate = true
                    }else{
                        msg = it.msg
                    }
                }
            },{
                showToast(R.string.net_error)
            })
    }

}
