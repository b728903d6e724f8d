/*
 * Shows a settings screen for a smart voice device: the device id, name and machine code come from
 * intent extras, the power state comes from JdOnOffPresenter, name, code and guide URL come from
 * SmartVoiceViewModel, and the software version comes from JdDeviceDetailsPresenter. The field
 * powerOn is the shared state. onDeviceStatus sets it, a tap on the switch asks for its opposite,
 * onSwitchOnOrOffSuccess flips it, and onOperationFail restores the switch from it. Presenter
 * callbacks update views through runOnUiThread, so they work on whatever thread the callbacks
 * arrive.
 */
package com.rentevia.smart_voice_control.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.model.SmartVoiceViewModel
import com.judian.support.jdplay.api.data.JdDeviceInfo
import com.judian.support.jdplay.sdk.JdDeviceDetailsContract
import com.judian.support.jdplay.sdk.JdDeviceDetailsPresenter
import com.judian.support.jdplay.sdk.JdOnOffContract
import com.judian.support.jdplay.sdk.JdOnOffPresenter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import kotlinx.android.synthetic.main.activity_smart_voice_setting.*

@Route(path = "/voice/SmartVoiceSetting")
class SmartVoiceSetting : BaseActivity(), JdOnOffContract.View {

    private var deviceId = ""

    private var deviceName = ""

    private var machineCode = ""

    private var docUrl = ""

    private var jdDeviceDetailsPresenter: JdDeviceDetailsPresenter? = null

    // Assumed on until onDeviceStatus reports, so a tap before the first report asks the device to
    // power off.
    private var powerOn = true

    private val viewModel: SmartVoiceViewModel by viewModels()

    override fun getContentLayout(): Int? {

        return R.layout.activity_smart_voice_setting

    }

    override fun onCreated(savedInstanceState: Bundle?) {
        titleView.setTitle("设置")

        titleView.setLeftIvResAndOnClick{
            finish()
        }

        deviceId = intent.getStringExtra("DEVICE_ID") ?: ""
        deviceName = intent.getStringExtra("DEVICE_NAME") ?: ""
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""


        smart_voice_name_tv.text = deviceName

        // Must be assigned before addListener wires the switch click that uses it; reading this
        // lateinit field earlier throws UninitializedPropertyAccessException.
        mJdOnOffPresenter = JdOnOffPresenter(this, this)

        mJdOnOffPresenter.queryDeviceStatus()

        viewModel.getDeviceDetail(deviceId)

        viewModel.deviceDetailBean.observe(this){

            if (it.isOk){
                val deviceDetailBean = it.data
                // The guide row is hidden when the detail has no URL, so the web page is not
                // opened with an empty address.
                user_guide_ll.visibility = if (deviceDetailBean.docUrl.isNotEmpty()) View.VISIBLE else View.GONE
                smart_voice_name_tv.text = deviceDetailBean.name
                smart_voice_code_tv.text = deviceDetailBean.code
                // Kept for the guide click; until a successful detail response arrives it stays
                // empty.
                docUrl = deviceDetailBean.docUrl
            }

        }

        jdDeviceDetailsPresenter = JdDeviceDetailsPresenter(this, object : JdDeviceDetailsContract.View {
            override fun onSetDeviceNameSuccess() {

            }

            override fun onGetJdDeviceInfoSuccess(jdDeviceInfo: JdDeviceInfo) {
                runOnUiThread {
                    smart_voice_version_tv.text = jdDeviceInfo.softwareInfo.release
                }

            }

            override fun onOperationFail(errCode: Int, errMsg: String) {

            }
        })

        jdDeviceDetailsPresenter?.getJdDeviceInfo()

        // The switch only works when phone and device share the network
        sw_smart_voice.isEnabled = NETWORK_AVAILABLE

        addListener()
    }

    override fun onClick(v: View?) {

    }

    private fun addListener() {

        sw_smart_voice.setOnClickListener {

            if (!ckDeviceStatus()) {

                return@setOnClickListener
            }

            // Asks for the opposite of the last known state without changing powerOn; only
            // onSwitchOnOrOffSuccess flips it, so a second tap before that callback asks for the
            // same target again.
            mJdOnOffPresenter.powerOnOrOff(!powerOn)

        }

        user_guide_rl.setOnClickListener {

            ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title", "使用指南")
                .withString("url", docUrl)
                .navigation()

        }


    }

    private fun ckDeviceStatus(): Boolean {

        if (!NETWORK_AVAILABLE) {

            showToast("请将手机和设备连接到同一个WIFI")
            return false
        }

        return true
    }

    override fun onDeviceStatus(on: Boolean) {

        // The device's reported state drives both the switch and the label, overriding whatever
        // the user toggled.
        powerOn = on

        runOnUiThread {
            sw_smart_voice.isChecked = powerOn
            smart_voice_tv.text = if (powerOn) "已开启" else "已关闭"
        }

    }

    override fun onSwitchOnOrOffSuccess() {

        // Example: with powerOn true, a tap asks for off; on success this sets false and the label
        // becomes 已关闭. The switch is not set here because the tap already toggled it.
        powerOn = !powerOn

        runOnUiThread {

            smart_voice_tv.text = if (powerOn) "已开启" else "已关闭"

        }

    }

    override fun onOperationFail(errCode: Int, errMsg: String?) {

        runOnUiThread {
            // Resets the switch from powerOn, undoing the toggle the failed tap made.
            sw_smart_voice.isChecked = powerOn
            smart_voice_tv.text = if (powerOn) "已开启" else "已关闭"
            showToast(errMsg ?: "操作失败")
        }

    }

    private lateinit var mJdOnOffPresenter: JdOnOffPresenter

    companion object {
        /**
         * The extra keys must match those read in onCreated, or the screen opens with empty
         * values.
         */
        fun actionStart(machineCode: String, deviceName: String, deviceId: String) {
            ARouter.getInstance()
                .build("/voice/SmartVoiceSetting")
                .withString("MACHINE_CODE", machineCode)
                .withString("DEVICE_NAME", deviceName)
                .withString("DEVICE_ID", deviceId)
                .navigation()
        }
    }

}
