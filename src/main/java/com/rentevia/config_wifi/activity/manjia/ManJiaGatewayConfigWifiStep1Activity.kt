/*
 * Sends the Wi-Fi SSID and password to the gateway with EasyLink while this screen is in the
 * foreground, and spins a loading image meanwhile. onResume starts both the sending and the
 * animation, and onPause stops both, so sending only runs between those two calls. The next button
 * then works in one of two ways. In change-Wi-Fi mode it posts the machine code and a stored Wi-Fi
 * name to the server through ManJiaApi. Otherwise the user's radio choice sends them to Step2 or
 * to the fail screen. The fields and the lateinit EasyLink are filled in onCreated, which onResume
 * depends on.
 */
package com.rentevia.config_wifi.activity.manjia

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.config_wifi.activity.change.ManJiaGatewayChangeWorkActivity
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DRTipsDialog

import io.fogcloud.sdk.easylink.api.EasyLink
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack
import io.fogcloud.sdk.easylink.helper.EasyLinkParams

@Route(path = "/config_wifi/ManJiaConfigWifiStep1Activity")
class ManJiaGatewayConfigWifiStep1Activity : BaseActivity(), EasyLinkCallBack {
    companion object {
        /**
         * These extra keys must match the ones read in onCreated. machineCode may be null, and
         * getStringExtra then returns null for it.
         */
        fun actionStart(
            ssid: String, psw: String, isChangeWifi: Boolean = false,
            machineCode: String? = null, isChangeGateway: Boolean = false
        ) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaConfigWifiStep1Activity")
                .withString("WIFI_SSID", ssid)
                .withString("WIFI_PSW", psw)
                .withString("machineCode", machineCode)
                .withBoolean("IS_CHANGE_WIFI", isChangeWifi)
                .withBoolean("IS_CHANGE_GATEWAY", isChangeGateway)
                .navigation()
        }
    }

    /**
     * The animator is kept so that stopAnim can cancel it. It stays null until the first
     * startAnim.
     */
    private var animator: ValueAnimator? = null
    private var ssid: String = ""
    private var psw: String = ""
    /**
     * The initial empty string is always replaced in onCreated, possibly by null.
     */
    private var machineCode: String? = ""
    private var isChangeWifi: Boolean = false
    private var isChangeGateway: Boolean = false

    /**
     * Set in onCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var el: EasyLink

    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_gateway_config_wifi_step_1
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Missing string extras become empty strings, and missing flags default to false.
        ssid = intent.getStringExtra("WIFI_SSID") ?: ""
        psw = intent.getStringExtra("WIFI_PSW") ?: ""
        machineCode = intent.getStringExtra("machineCode")
        isChangeWifi = intent.getBooleanExtra("IS_CHANGE_WIFI", false)
        isChangeGateway = intent.getBooleanExtra("IS_CHANGE_GATEWAY", false)
        // One EasyLink instance is reused by every resume and pause pair of this activity.
        el = EasyLink(activity)

        myLog("ManJiaGatewayConfigWifiStep1Activity isChangeWifi:${isChangeWifi}")

        findViewById<UIButton>(R.id.btn_next).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_success).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_fail).setOnClickListener(this)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            isQuit()
        }
        if (isChangeGateway) {
            findViewById<UITitleView>(R.id.titleView).setTitle(getString(R.string.change_gateway))
        } else {
            findViewById<UITitleView>(R.id.titleView).setTitle(getString(R.string.add_gateway))

        }
        if (isChangeWifi) {
            // Only the label changes here; which branch the button runs is decided again from
            // isChangeWifi in onClick.
            findViewById<UIButton>(R.id.btn_next).setText("确定")
        }
    }

    private fun isQuit() {
        // The dialog asks the user to confirm before leaving. Cancel does nothing. Confirm
        // finishes the scan list, the ready screen, the change screen and then this activity.
        DRTipsDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("现在退出将会中断配网，导致设备绑定失效，确定要退出吗？")
            .setNegativeButton(R.string.cancel) {}
            .setPositiveButton(R.string.confirm) {
                ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayChangeWorkActivity::class.java)
                finish()
            }
            .build()
            .show(supportFragmentManager, "")
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends again with the current ssid and psw, for example after coming back
        // from Step2 or the fail screen.
        startSendWifiInfo()
        startAnim()
    }

    override fun onPause() {
        super.onPause()
        // When Step2 or the fail screen opens on top, this activity pauses, so sending and the
        // animation stop.
        stopSendWifiInfo()
        stopAnim()
    }

    private fun startSendWifiInfo() {
        // This activity is passed as the callback. The next screen is not chosen from the
        // callback; next() reads the radio buttons instead.
        el.startEasyLink(buildEasyLinkParams(), this)
    }

    private fun stopSendWifiInfo() {
        el.stopEasyLink(this)
    }

    private fun buildEasyLinkParams(): EasyLinkParams {
        // Fresh params are built on every start from the ssid and psw fields. Only the SSID is
        // logged.
        val params = EasyLinkParams()
        params.ssid = ssid
        params.password = psw
        myLog(params.ssid)
        return params
    }

    override fun onFailure(code: Int, message: String?) {
    }

    override fun onSuccess(code: Int, message: String?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                if (isChangeWifi) {
                    // The Wi-Fi name is read from shared preferences under "WIFI_SSID", not from
                    // the ssid field taken from the intent.
                    val map = hashMapOf(
                        "machineCode" to machineCode,
                        "wifiName" to getStringBySp("WIFI_SSID"),
                    )
                    RetrofitHelper.getInstance()
                        .create(ManJiaApi::class.java)
                        .changeWifiSsid(RetrofitHelper.Params2RequestBody().buildObject(map))
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({
                            // The screens close once the request has succeeded.
                            ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
                            // Unlike the quit dialog, this path does not finish
                            // ManJiaGatewayChangeWorkActivity.
                            ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
                            finish()
                        }, {
                            // On error, the user stays on this screen with a short toast and can
                            // press the button again.
                            it.printStackTrace()
                            Toast.makeText(activity, "修改失败，请重试", Toast.LENGTH_SHORT).show()
                        })
                } else {
                    next()
                }
            }
            R.id.rb_success -> {
                // Each radio click unchecks the other option, so at most one of the two stays
                // checked.
                findViewById<RadioButton>(R.id.rb_fail).isChecked = false
            }
            R.id.rb_fail -> {
                findViewById<RadioButton>(R.id.rb_success).isChecked = false
            }
        }
    }

    private fun next() {
        // If neither option is checked, the flow goes to the fail screen, the same as choosing
        // fail.
        if (findViewById<RadioButton>(R.id.rb_success).isChecked) {
            // The isChangeWifi flag is not passed on; Step2 receives only the SSID, password,
            // gateway-change flag and machine code.
            ManJiaGatewayConfigWifiStep2Activity.actionStart(ssid, psw, isChangeGateway, machineCode)
        } else {
            ManJiaGatewayConfigFailActivity.actionStart()
        }
    }

    private fun startAnim() {
        // Cancelling first keeps repeated resumes from leaving an older infinite animator still
        // running.
        stopAnim()
        // The image turns from 0 to 360 degrees in 3000 ms at a linear rate and repeats forever.
        // So after 1500 ms the rotation is 180.
        animator = ValueAnimator.ofFloat(0f, 360f)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.duration = 3000
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener {
            val value = it.animatedValue as Float
            // The image view is looked up again on every animation frame.
            findViewById<ImageView>(R.id.iv_loading).rotation = value
        }
        animator?.start()
    }

    private fun stopAnim() {
        // Cancel leaves the image at its last angle. The next startAnim replaces the animator.
        animator?.cancel()
    }
}
