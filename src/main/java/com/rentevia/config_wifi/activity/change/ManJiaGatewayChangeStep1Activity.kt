/*
 * Runs the scene-copy step of a gateway change. It asks the server to copy scenes from the old
 * gateway to the new one, then waits on an MQTT topic for the result. It reports that result to
 * the result screen as step 1. A loader spins while it waits. Both the network-error path and the
 * MQTT reply open the result screen and finish, and finishing also closes the earlier Wi-Fi setup
 * screens.
 */
package com.rentevia.config_wifi.activity.change

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

import android.animation.ValueAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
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
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.dialog.DRTipsDialog
import kotlinx.android.synthetic.main.activity_man_jia_gateway_change_step1.*
import io.reactivex.disposables.Disposable

@Route(path = "/config_wifi/ManJiaGatewayChangeStep1Activity")
class ManJiaGatewayChangeStep1Activity : BaseActivity(), MqttManager.OnMqttCallback {

    companion object {
        fun actionStart(newGateway: String, machineCode: String?) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaGatewayChangeStep1Activity")
                .withString("GATEWAY_CODE", newGateway)
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }

    }

    /**
     * Recreated on each resume. stopAnim cancels it but keeps the reference.
     */
    private var animator: ValueAnimator? = null
    override fun getContentLayout(): Int? = R.layout.activity_man_jia_gateway_change_step1
    /**
     * Stays null until initMqtt runs, so onNotify ignores every message that arrives before the
     * subscription.
     */
    private var mTopic: String? = null

    private var mNewGateway = ""
    private var machineCode = ""
    /**
     * Non-null once the copy has been sent, which is how onResume avoids sending it twice.
     */
    private var copyRequest: Disposable? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        mNewGateway = intent.getStringExtra("GATEWAY_CODE") ?: ""
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        titleView.setTitle(getString(R.string.change_gateway))
        titleView.setLeftIvResAndOnClick { isQuit() }
    }

    // This runs on every resume, so coming back to the screen restarts the spinner. The copy
    // request is sent only once.
    override fun onResume() {
        super.onResume()
        startAnim()
        if (copyRequest == null) copyLocalScene()
    }

    private fun copyLocalScene() {
        val params = HashMap<String, Any>()
        params["newGatewayCode"] = mNewGateway
        params["oldGatewayCode"] = machineCode
        copyRequest = RetrofitHelper.getInstance()
            .create(Api::class.java)
            .copyLocalScene(RetrofitHelper.Params2RequestBody().buildObject(params))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // The step's outcome is not taken from this HTTP reply; it comes from the MQTT
                // message.
                initMqtt()
            }, {
                it.printStackTrace()
                showToast(this, R.string.net_error)
                // A network error is reported as a failed step 1, whose retry reopens this screen
                // with the same codes.
                ManJiaGatewayChangeActivity.actionStart(1, false, mNewGateway, machineCode)
                finish()
            })
    }

    override fun onClick(v: View?) {}

    private fun initMqtt() {
        // The callback is registered before subscribing and is removed in onDestroy.
        MqttManager.addOnMqttCallback(this)
        // For a new gateway code G, the topic is /mj/scene-copy/gateway/G, subscribed at QoS 1.
        mTopic = "/mj/scene-copy/gateway/" + mNewGateway
        MqttManager.subTopic(mTopic, 1)
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        // Messages on other topics delivered to the shared callback are ignored.
        if (mTopic == topic) {
            val jsonData = String(byteArray)
            val jsonObject = JSON.parseObject(jsonData)
            // A payload of {"state":1} reports success, which leads to step 2. A state of 0 or any
            // other value reports failure.
            val status = 1 == jsonObject.getIntValue("state")
            ManJiaGatewayChangeActivity.actionStart(1, status, mNewGateway, machineCode)
            finish()
        }
    }

    private fun startAnim() {
        // Cancels any earlier animator first, so resuming twice does not leave two running.
        stopAnim()
        // Gives one full turn per 3000 ms, repeating forever (repeatCount -1), at an even linear
        // speed.
        animator = ValueAnimator.ofFloat(0.0f, 360f)
        animator?.repeatCount = -1
        animator?.duration = 3000
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener {
            iv_loading.rotation = it.animatedValue as Float
        }
        animator?.start()
    }

    private fun stopAnim() {
        if (animator != null) {
            animator?.cancel()
        }
    }

    override fun onBackPressed() {
        isQuit()
    }

    private fun isQuit() {
        val dialog = DRTipsDialog.Builder(getActivity())
            .setTitle("提示")
            .setMessage("现在退出将会中断配网，导致设备绑定失效，确定要退出吗？")
            .setNegativeButton(R.string.cancel) {}
            .setPositiveButton(R.string.confirm) {
                finish()
            }
            .build()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Every exit also closes the Wi-Fi setup, gateway-change work and Wi-Fi list screens still on
     * the stack. This includes the network error, the MQTT reply and the quit dialog.
     */
    override fun finish() {
        super.finish()
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep2Activity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep1Activity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
        ActivityAndFragmentStack.finishActivity(ManJiaGatewayChangeWorkActivity::class.java)
        ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending copy reply from opening a result screen after this one is
        // gone.
        copyRequest?.dispose()
        stopAnim()
        MqttManager.removeOnMqttCallback(this)
    }
}
