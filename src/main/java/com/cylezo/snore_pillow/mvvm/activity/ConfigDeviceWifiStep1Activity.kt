/*
 * Collects the Wi-Fi name and password as the first step of device network setup and forwards them
 * to step 2. On create it initialises the Wi-Fi helper, initialises the device SDK on the main
 * thread, and sets an auth header from the stored token. It then shows a location dialog whose
 * confirmation runs the generated permission check. Once permission is granted, the connected SSID
 * is shown and Wi-Fi changes are listened for; both paths go through setWifiSsid, which also
 * restores a remembered password. onDestroy removes the listener and terminates the SDK.
 */
package com.cylezo.snore_pillow.mvvm.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.calsalio.deruccibind.RenteviaSdk
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.WifiHelper
import com.cylezo.snore_pillow.R
import kotlinx.android.synthetic.main.config_device_wifi_step_1_activity.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ConfigDeviceWifiStep1Activity: BaseActivity(), WifiHelper.OnWifiStateListener {
    override fun getContentLayout(): Int? = R.layout.config_device_wifi_step_1_activity

    override fun onCreated(savedInstanceState: Bundle?) {
        WifiHelper.init(activity)
        // The SDK is initialised only when onCreated runs on the main looper; otherwise that step
        // is skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RenteviaSdk.initSDK(activity.application)
        }
        titleView.setTitle(R.string.rentevia_ai_stop_snore)
        titleView.setLeftIvResAndOnClick(R.mipmap.arrows_left_w) { finish() }
        // 获取定位权限时用
        RequestPermissionDialog.showRequestLocationDialog(activity) {
            requestPermissionsWithPermissionCheck() // 动态注解
        }
        // 获取Token
        ServiceCreator.addHead("Authorization", "Bearer ${getStringBySp("TOKEN")}")
        et_wifi_psw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isTheNextStepAllowed()
            }
        })
        // 查看密码
        cb_see_psw.setOnCheckedChangeListener { _, b ->
            et_wifi_psw.transformationMethod = if (b) {
                HideReturnsTransformationMethod.getInstance()
            }else{
                PasswordTransformationMethod.getInstance()
            }
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestPermissions() {
        // Double quotes are stripped from the SSID before it is shown, so "Home" with quotes is
        // displayed as Home.
        WifiHelper.getConnectedWifiInfo().ssid.let { setWifiSsid(it.replace("\"", "")) }
        WifiHelper.addWifiStateListener(this)
    }

    /**
     * This rationale hook shows no rationale: like the never-ask-again hook, it toasts and closes
     * the screen.
     */
    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun finishThis() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
        finish()
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // After the base handling, the two-argument extension in the dispatcher chooses between
        // requestPermissions, onNever and finishThis.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_wifi_confirm -> next()
            R.id.tv_change_wifi -> gotoWifiSetting()
        }
    }

    private fun next() {
        val ssid = tv_wifi_ssid.text.toString()
        val psw = et_wifi_psw.text.toString()
        // A blank SSID stops here with a toast; an empty password is allowed through.
        if (ssid.isBlank()) {
            showToast(R.string.pls_sel_join_wifi)
            return
        }
        // The password is stored with the SSID itself as the key; unchecking stores an empty
        // string, which overwrites any previously remembered password.
        if (ck_remember_psw.isChecked) {
            putString2Sp(ssid, psw)
        }else{
            putString2Sp(ssid, "")
        }
        ARouter.getInstance()
                .build("/snore_pillow/ConfigDeviceWifiActivityStep2")
                .withString("WIFI_SSID", ssid)
                .withString("WIFI_PSW", psw)
                .navigation()
        // Finishing here means going back from step 2 does not return to this screen.
        finish()
    }

    override fun onWifiConnected(ssid: String) {
        super.onWifiConnected(ssid)
        setWifiSsid(ssid)
    }

    /**
     * Opens the system network picker via its intent action string; a new connection reaches
     * onWifiConnected only if the listener was already registered.
     */
    private fun gotoWifiSetting() {
        val intent = Intent()
        intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
        startActivity(intent)
    }

    /**
     * This runs from both the permission flow and the Wi-Fi listener, so the UI work is posted
     * with runOnUiThread; the password field is refilled from whatever is stored for that SSID.
     */
    private fun setWifiSsid(ssid: String) {
        runOnUiThread {
            tv_wifi_ssid.setText(ssid)
            et_wifi_psw.setText(getStringBySp(ssid))
            et_wifi_psw.setSelection(et_wifi_psw.text.toString().length) // 将光标移至文字末尾
            isTheNextStepAllowed()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        WifiHelper.removeWifiStateListener(this)
        // A NoClassDefFoundError from the SDK teardown is caught and logged, so onDestroy still
        // completes.
        try {
            RenteviaSdk.onTerminate()
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    private fun isTheNextStepAllowed() {}
}
