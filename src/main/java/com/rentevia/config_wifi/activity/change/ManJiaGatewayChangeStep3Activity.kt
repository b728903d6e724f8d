/*
 * Waiting screen for the data-transfer step of the gateway change. It spins a loading icon and
 * sends one exchangeGatewayData request with the new gateway code, the machine code as the old
 * code, and the family id read from preferences. A success, a failed reply or an error each launch
 * ManJiaGatewayChangeActivity with step 3 and a success flag, and then the screen finishes. Unlike
 * step 2, the title button finishes at once with no dialog, and the request and spinner are
 * released in onDestroy. Here finish also closes ManJiaGatewayConfigWifiStep2Activity.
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
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayConfigWifiStep2Activity
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayReadyWorkActivity
import com.rentevia.config_wifi.net.Api
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import kotlinx.android.synthetic.main.activity_man_jia_gateway_change_step3.*
import io.reactivex.disposables.Disposable

@Route(path = "/config_wifi/ManJiaGatewayChangeStep3Activity")
class ManJiaGatewayChangeStep3Activity : BaseActivity() {
    private var animator: ValueAnimator? = null

    companion object {
        fun actionStart(newGateway: String, machineCode: String) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaGatewayChangeStep3Activity")
                .withString("GATEWAY_CODE", newGateway)
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }
    }

    private var mNewGateway: String = ""
    private var machineCode: String = ""
    /**
     * Set when the request is sent; onResume treats non-null as already sent.
     */
    private var exchangeRequest: Disposable? = null

    override fun getContentLayout(): Int = R.layout.activity_man_jia_gateway_change_step3

    override fun onCreated(savedInstanceState: Bundle?) {
        mNewGateway = intent.getStringExtra("GATEWAY_CODE").orEmpty()
        machineCode = intent.getStringExtra("MACHINE_CODE").orEmpty()

        titleView.setTitle(getString(R.string.change_gateway))
        titleView.setLeftIvResAndOnClick {
            finish()
        }
    }

    // This runs on every resume, so returning to this screen starts the spinner again. The
    // exchangeGatewayData request is sent only once.
    override fun onResume() {
        super.onResume()
        startAnim()

        if (exchangeRequest == null) exchangeGatewayData()
    }

    private fun exchangeGatewayData() {
        // Values are typed Any because the family id is an Int while the codes are strings.
        val params = HashMap<String, Any>()
        params["newGatewayCode"] = mNewGateway
        params["oldGatewayCode"] = machineCode
        params["familyId"] = getIntBySp("FAMILY_ID") // 家庭ID

        exchangeRequest = RetrofitHelper.getInstance()
            .create(Api::class.java)
            .exchangeGatewayData(RetrofitHelper.Params2RequestBody().buildObject(params))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // A reply that is not ok shows the server message but still advances, passing
                // false as the success flag.
                if (!it.isOk){
                    showToast(it.msg)
                }

                ManJiaGatewayChangeActivity.actionStart(3, it.isOk, mNewGateway, machineCode)
                finish()
            }, {
                it.printStackTrace()
                showToast(R.string.net_error)

                // On a stream error success is forced to false, so every outcome leaves this
                // screen for the result screen.
                ManJiaGatewayChangeActivity.actionStart(3, false, mNewGateway, machineCode)
                finish()
            })
    }

    override fun onDestroy() {
        // Disposing before destruction stops a late reply from launching the result screen after
        // this activity is gone.
        exchangeRequest?.dispose()
        stopAnim()
        super.onDestroy()
    }

    private fun startAnim() {
        // Cancels any previous animator so each resume leaves only one infinite rotation running.
        stopAnim()

        val newAnimator = ValueAnimator.ofFloat(0F, 360F)
        newAnimator.repeatCount = ValueAnimator.INFINITE
        // From 0 to 360 degrees in 3000 ms, linearly, the icon turns 120 degrees per second, for
        // example 90 degrees after 750 ms.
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
        super.finish()

        // Clears the earlier steps of the setup flow, including the Wi-Fi step 2 screen that the
        // step 2 change screen does not close.
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep2Activity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep1Activity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayChangeWorkActivity::class.java)
        ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
    }

    override fun onClick(v: View?) {
    }
}
