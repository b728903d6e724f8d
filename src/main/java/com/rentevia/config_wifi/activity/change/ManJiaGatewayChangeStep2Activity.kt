/*
 * Waiting screen for one step of the gateway change flow. It spins a loading icon and sends one
 * updateChannel request with the codes that actionStart puts in the extras. Every outcome launches
 * ManJiaGatewayChangeActivity with step 2 and a success flag, then finishes. Leaving by back or
 * the title button goes through a confirmation dialog first, and finish also closes the earlier
 * setup screens.
 */
package com.rentevia.config_wifi.activity.change

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayConfigWifiStep1Activity
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayReadyWorkActivity
import com.rentevia.config_wifi.net.Api
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.dialog.DRTipsDialog
import kotlinx.android.synthetic.main.activity_man_jia_gateway_change_step2.*
import io.reactivex.disposables.Disposable

@Route(path = "/config_wifi/ManJiaGatewayChangeStep2Activity")
class ManJiaGatewayChangeStep2Activity : BaseActivity() {
    private var animator: ValueAnimator? = null

    /**
     * Becomes non-null once the request has been sent; onResume uses that as its send-once check,
     * and finish disposes it.
     */
    private var channelRequest: Disposable? = null

    companion object {
        fun actionStart(newGateway: String, machineCode: String) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaGatewayChangeStep2Activity")
                .withString("GATEWAY_CODE", newGateway)
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }
    }

    private var mNewGateway: String = ""
    private var machineCode: String = ""

    override fun getContentLayout(): Int = R.layout.activity_man_jia_gateway_change_step2

    override fun onCreated(savedInstanceState: Bundle?) {
        mNewGateway = intent.getStringExtra("GATEWAY_CODE").orEmpty()
        machineCode = intent.getStringExtra("MACHINE_CODE").orEmpty()

        titleView.setTitle(getString(R.string.change_gateway))
        titleView.setLeftIvResAndOnClick {
            isQuit()
        }
    }

    // This runs on every resume, so coming back to this screen starts the spinner again. The
    // updateChannel request is sent only once.
    override fun onResume() {
        super.onResume()
        startAnim()

        if (channelRequest == null) updateChannel()
    }

    private fun updateChannel() {
        var params = HashMap<String, String>()
        params["newGatewayCode"] = mNewGateway
        // The machine code is what the server receives as the old gateway code.
        params["oldGatewayCode"] = machineCode

        channelRequest = RetrofitHelper.getInstance()
            .create(Api::class.java)
            .updateChannel(RetrofitHelper.Params2RequestBody().buildObject(params))
            .compose(RxSchedulers.ioToMain())
            .subscribe({

                // A reply that is not ok still moves on to the result screen, only with the flag
                // false and the server message shown.
                if (!it.isOk){
                    showToast(it.msg)
                }

                ManJiaGatewayChangeActivity.actionStart(
                    2,
                    it.isOk,
                    mNewGateway,
                    machineCode
                )
                finish()
            }, {
                // Any stream error ends the same way but with success forced to false, so no
                // outcome leaves the user on this screen.
                it.printStackTrace()
                showToast(R.string.net_error)

                ManJiaGatewayChangeActivity.actionStart(
                    2,
                    false,
                    mNewGateway,
                    machineCode
                )
                finish()
            })
    }

    private fun startAnim() {
        // Cancelling the old animator first keeps repeated resumes from leaving several infinite
        // animators rotating the same view.
        stopAnim()

        val newAnimator = ValueAnimator.ofFloat(0F, 360F)
        newAnimator.repeatCount = ValueAnimator.INFINITE
        // From 0 to 360 over 3000 ms, linearly, the icon turns 120 degrees per second, for example
        // 180 degrees at 1500 ms.
        newAnimator.duration = 3000
        newAnimator.interpolator = LinearInterpolator()
        newAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            iv_loading.rotation = value
        }
        newAnimator.start()
        animator = newAnimator
    }

    private fun stopAnim() {
        animator?.apply {
            cancel()
        }
    }

    override fun finish() {
        // Disposing here drops a reply that arrives after the user confirmed quitting, so it
        // cannot open the result screen afterwards.
        channelRequest?.dispose()
        stopAnim()
        super.finish()

        // These calls take the earlier setup steps off the stack, whether the request completed or
        // the user quit.
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep1Activity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayChangeWorkActivity::class.java)
        ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
    }

    override fun onClick(v: View?) {
    }

    /**
     * Back uses the same confirmation dialog as the title button instead of closing the screen
     * directly.
     */
    override fun onBackPressed() {
        isQuit()
    }

    private fun isQuit() {
        val dialog = DRTipsDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("现在退出将会中断配网，导致设备绑定失效，确定要退出吗？")
            .setNegativeButton(R.string.cancel) {

            }
            .setPositiveButton(R.string.confirm) {
                finish()
            }.build()
        dialog.show(supportFragmentManager, "")
    }
}
