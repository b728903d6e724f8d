/*
 * Sends a device-check request for the machine code passed in the MACHINE_CODE extra when the user
 * taps the check button. The request body carries the code in upper case. It runs through
 * RxSchedulers.ioToMain, so the result reaches onResult on the main thread. A success reply shows
 * a success tip, and any other reply shows the server message as a warning. A helper builds an
 * endlessly repeating rotation animation.
 */
package com.cylezo.t11.activity

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.t11.R
import com.cylezo.t11.net.T11Api

import kotlinx.android.synthetic.main.activity_t11_check.*
import java.util.Locale

/**
 *desc 设备检测页面
 */
@Route(path = "/t11/T11CheckActivity")
class T11CheckActivity : BaseActivity() {

    /**
     * Stays empty when the launching intent carries no MACHINE_CODE, and the request then sends an
     * empty code.
     */
    var machineCode = ""

    companion object {
        fun actionStart(machineCode: String) {
            ARouter.getInstance().build("/t11/T11CheckActivity")
                    .withString("MACHINE_CODE", machineCode)
                    .navigation()
        }
    }

    override fun getContentLayout(): Int? = R.layout.activity_t11_check

    override fun onCreated(savedInstanceState: Bundle?) {

        titleView.setTitle("设备检测")
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""

        titleView.apply {
            setLeftIvResAndOnClick {
                finish()
            }
        }
        t11_check_btn.setOnClickListener {
            deviceCheck()
        }
    }

    private fun deviceCheck() {
        // Upper-cases the code with the default locale before posting, so "ab12" is sent as
        // "AB12".
        RetrofitHelper.getInstance()
                .create(T11Api::class.java)
                .deviceCheck(
                        RetrofitHelper.Params2RequestBody()
                                .addParams("machineCode", machineCode.uppercase(Locale.getDefault()))
                                .buildParams()
                )
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<BaseBean>(){
                    override fun onResult(t: BaseBean) {
                        // The outcome is decided by isOk() on the reply body, not by the HTTP call
                        // alone.
                        if (t.isOk()) {
                            TipDialog.show(activity,"发送完成",TipDialog.TYPE.SUCCESS)
                                .setOnDismissListener {
                                }
                        } else {
                            // Shows the server-supplied message text as a warning.
                            TipDialog.show(activity,t.message,TipDialog.TYPE.WARNING)
                        }
                    }
                })
    }


    /**
     * Spins the view once per 3000 ms around its own centre, which is 120 degrees per second. It
     * restarts without end at a constant speed and keeps its last frame when stopped.
     */
    private fun getRotateAnimal(): RotateAnimation {
        // 创建Animation对象，并设置相关角度
        val animation = RotateAnimation(
                0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        // 设置动画的执行时间
        animation.duration = 3000
        // 设置动画的执行完成后是否停留在执行完成的状态
        animation.fillAfter = true
        // 设置动画执行模式
        animation.repeatMode = Animation.RESTART
        // 设置插值器
        animation.interpolator = LinearInterpolator()
        // 设置无限转动
        animation.repeatCount = Animation.INFINITE
        return animation
    }

    override fun onClick(v: View?) {
    }
}
