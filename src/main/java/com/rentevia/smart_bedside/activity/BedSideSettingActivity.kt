/*
 * Shows and edits the settings of one bedside device, identified by the machine code passed in the
 * launching intent. On creation it asks the view model for the device info. The observer then
 * fills the labels and caches the device id and machine-info number that a later rename request
 * needs. Unbinding and renaming each run a repository call in the main scope. On success they post
 * EventBus events so other screens can refresh, and the unbind path closes the screen once its tip
 * dialog is dismissed.
 */
package com.rentevia.smart_bedside.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.rentevia.smart_bedside.R
import com.rentevia.smart_bedside.bean.DeviceInfoBean
import com.rentevia.smart_bedside.repository.RepositoryBedside
import com.rentevia.smart_bedside.viewmodel.VMBedside
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.utils.showToast
import com.cylezo.configdevice.bean.DeviceInfo
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.mainScope
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.event.eventbus.RefreshDeviceEvent
import com.cylezo.event.eventbus.UnBindEvent
import kotlinx.android.synthetic.main.activity_bed_side_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * @Description:床边机设置页面
 */
@Route(path = "/smart_bedside/BedSideSettingActivity")
class BedSideSettingActivity : BaseActivity() {

    /**
     * Read from the "MACHINE_CODE" extra and left empty if the extra is missing; that empty value
     * is still passed to the info, unbind and rename calls.
     */
    var machineCode = ""
    /**
     * Stays 0 until device info arrives, so a rename submitted earlier sends id 0.
     */
    private var deviceId = 0

    /**
     * Filled together with deviceId in initView and copied into the rename request body.
     */
    private var machineInfoNo = ""

    private val vmBedside by viewModels<VMBedside>()

    override fun getContentLayout() = R.layout.activity_bed_side_setting

    override fun onCreated(savedInstanceState: Bundle?) {
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        // The result reaches the labels only through the mDeviceInfo observer that addListener
        // registers right after this call.
        vmBedside.getDeviceInfo(machineCode)
        addListener()
        titleView.setTitle("设置")
        titleView.setLeftIvResAndOnClick {
            finish()
        }
        unbind_cv.setOnClickListener {
            mainScope.launchTryCatch {
                val result = RepositoryBedside.unBindDevice(machineCode)
                if (result.isOk()) {
                    // The unbind event is sticky, so a subscriber registered later still receives
                    // it; the refresh event reaches only current subscribers.
                    EventBus.getDefault().postSticky(UnBindEvent(true))
                    EventBus.getDefault().post(RefreshDeviceEvent(true))
                    // The UI reacts only when the result is ok, and finish runs from the dismiss
                    // listener so the tip is seen before the screen closes.
                    TipDialog.show(this@BedSideSettingActivity, "解绑成功", TipDialog.TYPE.SUCCESS)
                        .setOnDismissListener {
                            finish()
                        }
                }
            }
        }

        bedside_device_name_rl.setOnClickListener {
            val message = getString(R.string.t11_please_input_name)
            showInputDialog(message)
        }
    }

    override fun onClick(v: View?) {
    }

    private fun addListener() {
        vmBedside.mDeviceInfo.observe(this) {
            // Null values are ignored, so the labels keep their previous text.
            it?.let { initView(it) }
        }
    }

    private fun initView(data: DeviceInfoBean) {
        // When obj is null nothing changes, and deviceId and machineInfoNo keep their earlier
        // values.
        data.obj?.let {
            bedside_device_name_tv.text = it.name
            bedside_wifi_name_tv.text = it.config.wifiName
            bedside_machine_code_tv.text = it.wifiMac
            // For example, a programVersion of 1.2 is shown as "v1.2".
            bedside_device_version_tv.text = "v${it.programVersion}"
            deviceId = it.id
            machineInfoNo = it.machineInfo.no
        }
    }
    private fun showInputDialog(string: String) {
        HintDialog.Builder(this)
            .setMessage(string)
            .setMessageColor(Color.BLACK)
            .setEditMaxLength(20)
            .setEditTextHint(bedside_device_name_tv.text.toString())
            .setNeutralButtonColor(Color.parseColor("#E2B780"))
            .setPositiveButtonTextColor(Color.parseColor("#272727"))
            .setNeutralButton(getString(R.string.cancel))
            .setPositiveButton(
                getString(R.string.confirm),
                object : HintDialog.Builder.OnButtonClickListener {
                    override fun onClick(v: View, etView: EditText?) {
                        // Input is checked in this order: blank, then symbols or spaces, then
                        // length. The first failing check shows a toast and stops, so "  " only
                        // gets the "请输入正确的名称" toast.
                        if (etView!!.text.toString().isNotBlank()) {
                            if (checkIsContainsSymbols(etView.text.toString())) {
                                showToast(this@BedSideSettingActivity, "请勿输入特殊字符或空格")
                                return
                            }
                            // Repeats the 20-character cap that setEditMaxLength puts on the
                            // field.
                            if (etView.text.toString().length > 20) {
                                showToast(this@BedSideSettingActivity, "名称过长")
                                return
                            }
                            // The label changes only after the server accepts the new name.
                            etView.text.toString().let {
                                updateDeviceName(it)
                            }
                        } else {
                            showToast(this@BedSideSettingActivity, "请输入正确的名称")
                        }

                    }
                })
            .show()
    }

    private fun updateDeviceName(name: String) {
        // The body combines the cached id, machine code and machineInfoNo with the new name.
        val bean = DeviceInfo(deviceId, machineCode)
        bean.machineInfoNo = machineInfoNo
        bean.name = name
        mainScope.launchTryCatch {
            val body = ServiceCreator.Params2RequestBody().buildObject(bean)
            val result = RepositoryBedside.updateDeviceName(deviceId, body)
            if (result.isOk()) {
                bedside_device_name_tv.text = name
                // Posted sticky so a subscriber that registers later still learns the binding
                // changed.
                EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                TipDialog.show(
                    this@BedSideSettingActivity,
                    getString(R.string.ac_update_success),
                    TipDialog.TYPE.SUCCESS
                )
            } else {
                // On failure the tip shows result.code rather than a message string.
                TipDialog.show(this@BedSideSettingActivity, result.code, TipDialog.TYPE.ERROR)
            }
        }
    }
}
