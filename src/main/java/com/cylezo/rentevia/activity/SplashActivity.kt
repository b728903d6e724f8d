/*
 * Startup screen that chooses the server in debug builds, resets the request headers of three HTTP
 * clients (RetrofitHelper, ServiceCreator and OkGo) and then gates entry to the main screen.
 * Control runs onCreated → setServer → checkPrivacy → a two-second timer → root and signature
 * checks → gotoHome. Every client first gets an appAgent header. Clients get an Authorization
 * header only once both checks pass. State is shared through shared-preference keys ("service_ip",
 * "custom_ip", "TOKEN", "ALLOW") and the static SERVICE_TYPE fields of NetManager and NetUrl.
 */
package com.cylezo.rentevia.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.tencent.bugly.Bugly
import com.cylezo.common.App.MyApplication
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.common.utils.Utils
import com.cylezo.rentevia.R
import com.cylezo.rentevia.utils.RootUtil
import com.cylezo.rentevia.utils.SignatureCheckUtils
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.EquipmentUtil

@Suppress("PropertyName")
class SplashActivity : BaseActivity() {


    override fun getContentLayout(): Int? {
        return R.layout.activity_splash
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Clears the restart flag on MyApplication before the startup chain begins.
        MyApplication.isRestart = false
        setServer()
    }

    override fun onClick(v: View?) {
    }

    /**
     * 重置请求头，延时后进行ROOT与签名校验，通过后跳转首页
     */
    private fun checkPrivacy() {
        // The three reset calls come before any header is added, so appAgent is added to each
        // client after its reset.
        RetrofitHelper.reset()
        ServiceCreator.reset()
        OkGo.getInstance().addCommonHeaders(null)
        initSdk()
        RetrofitHelper.getInstance().addHead("appAgent", EquipmentUtil.getEquipmentString())
        ServiceCreator.addHead("appAgent", EquipmentUtil.getEquipmentString())

        val headers = HttpHeaders()
        headers.put("appAgent", EquipmentUtil.getEquipmentString())
        OkGo.getInstance().addCommonHeaders(headers)


            // runOnUiThread keeps the toast and finish on the main thread, whatever thread the
            // timer calls back on.
            timer(this, 2000L) {
                runOnUiThread {
                    // The root check runs first and the signature check second. A failure in
                    // either returns early, so gotoHome is reached only when both pass.
                    if (RootUtil.isDeviceRooted()) {
                        showToast("监测到当前手机已ROOT，无法正常运行本应用")
                        finish()
                        return@runOnUiThread
                    } else {
                        if (!SignatureCheckUtils.check(activity)) {
                            finish()
                            showToast("当前应用签名校验失败，无法正常运行")
                            return@runOnUiThread
                        }
                    }
                    gotoHome()
                }
            }

    }

    /**
     * 跳转页面
     */
    fun gotoHome() {
        // The same "Bearer " + TOKEN value goes to all three clients, with TOKEN read from
        // preferences once per client.
        val headers = HttpHeaders()
        headers.put("Authorization","Bearer " + getStringBySp("TOKEN"))
        OkGo.getInstance().addCommonHeaders(headers)
        RetrofitHelper.getInstance().addHead("Authorization","Bearer " + getStringBySp("TOKEN"))
        ServiceCreator.addHead("Authorization","Bearer " + getStringBySp("TOKEN"))
        // Navigation uses the route path with the context from Utils.getContext rather than this
        // activity.
        ARouter.getInstance().build("/moduleMain/BottomNavigationActivity")
            .navigation(Utils.getContext())

        // After navigating, "ALLOW" is stored as true and the splash finishes, so it is left out
        // of the back stack.
        putBooleanToSp("ALLOW", true)
        finish()
    }


    private fun setServer() {
        // Release builds skip this block and keep the defaults in NetManager and NetUrl.
        if (Common.isAppDebug) {
            val savedIndex = getIntBySp("service_ip")
            // A saved -1 counts as no choice and maps to index 0; for example, a saved 2 stays 2.
            val curIndexType: Int = if (savedIndex == -1) {
                0
            } else {
                savedIndex
            }

            val customUrl = getStringBySp("custom_ip")
            //判断是否是自定义IP
            if (customUrl.isNotEmpty()) {
                NetUrl.customUrl = customUrl
                NetManager.setCustomUrl(customUrl)
            }

            // Writes the normalised index back, so the next launch reads 0 rather than -1.
            putIntToSp("service_ip", curIndexType)
            NetManager.SERVICE_TYPE = curIndexType
            NetUrl.SERVICE_TYPE = curIndexType
        }
        // Runs in both debug and release builds.
        checkPrivacy()
    }

    private fun initBugly() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * 初始化其他SDK
     */
    private fun initSdk() {
    }


}
