/*
 * Hosts a web page that controls one machine and lets that page call back into the app. create
 * reads the three intent extras, records this screen in the companion's shared fields and then
 * builds the WebView. The WebView client keeps navigation on https pages of the start page's host,
 * and it hides the cover image and the loading dialog whenever a page finishes. Page script
 * reaches exit, setting and sleepTemperatureControl through the object registered as "android".
 * setting reads the shared companion fields, so it first takes them back from any control screen
 * created later.
 */
package com.cylezo.configdevice.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.configdevice.R
import kotlinx.android.synthetic.main.activity_device_control.*

@Route(path = "/configdevice/DeviceControlActivity")
class DeviceControlActivity : BaseActivity() {
    // Start page: the query parameters are appended to it in initWebView, and its host is the only
    // host isAllowedUrl accepts.
    private var URL = "https://down.appliance.example/html/elf/v2_1/ac/index.html"

    // Shared by all instances: every create overwrites both fields, and reading either before any
    // create has run throws UninitializedPropertyAccessException.
    companion object {
        lateinit var instance: DeviceControlActivity
        lateinit var titleName: String
        /**
         * The three keys must stay in step with the getStringExtra calls in create, which read
         * them back by the same names.
         */
        fun actionStart(machineCode: String, userToken: String, machineName: String) {
            ARouter.getInstance().build("/configdevice/DeviceControlActivity").withString("MACHINE_CODE", machineCode).withString("USER_TOKEN", userToken).withString("MACHINE_NAME", machineName).navigation()
        }
    }

    private var userToken = ""
    private var machineCode = ""
    private var machineName = ""
    override fun setLayout(): Int {
        return R.layout.activity_device_control

    }

    override fun create(savedInstanceState: Bundle?) {
        // Dismissed in onPageFinished, so the dialog stays up until the first page finishes
        // loading.
        WaitDialog.show(activity, getString(R.string.loading))
        // Each extra is required: a missing one makes !! throw and the screen fails to start,
        // though actionStart always supplies all three.
        userToken = intent.getStringExtra("USER_TOKEN")!!
        machineCode = intent.getStringExtra("MACHINE_CODE")!!
        machineName = intent.getStringExtra("MACHINE_NAME")!!
        instance = this
        titleName = machineName
        // Must run after the fields above are set, because the load URL is built from them; for
        // example, the name "Room #2" is sent as name=Room%20%232, while the token and machineCode
        // go in unescaped.
        initWebView()
        Log.d("Txxyyy", "DeviceControlActivity create")
    }

    override fun setListener() {
    }

    private fun initWebView() {
        //避免webview黑屏
        webView.setBackgroundColor(0)
        val webSettings = webView.settings
        // 启用javascript
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.useWideViewPort = true//设置网页适配屏幕宽度
        webSettings.loadWithOverviewMode = true //保持网页原有宽高比缩放显示
        //提供给js的接口（android与js交互处理）
        webView.addJavascriptInterface(this, "android")

        // Page script calls these methods as android.exit() and so on, because only methods
        // annotated @JavascriptInterface are exposed through the interface registered above.
        webView.apply {
            // Plain http resources inside the https page are blocked.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            webChromeClient = object : WebChromeClient() {

            }
            webViewClient = object : WebViewClient() {
                /**
                 * 防止加载网页时调起系统浏览器
                 */
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true cancels the navigation, so a null URL, any host other than
                    // the start page's host, or any scheme but https never loads; an http link on
                    // the same host is still refused.
                    if (url == null || !isAllowedUrl(Uri.parse(url))) {
                        return true
                    }
                    if (view != null) {
                        view.loadUrl(url)
                    }
                    return super.shouldOverrideUrlLoading(view, url)

                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Newer WebView versions call this overload; a null request yields a null Uri,
                    // which isAllowedUrl rejects.
                    if (!isAllowedUrl(request?.url)) {
                        return true
                    }
                    if (view != null) {
                        request?.url?.let { view.loadUrl(it.toString()) }
                    }
                    return super.shouldOverrideUrlLoading(view, request)

                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs on every finished page, not only the first.
                    iv_black_bg.visibility = View.GONE
                    WaitDialog.dismiss()
                }
            }
            // 加载需要显示的网页
            // Only the characters that break a query value are escaped in the name.
            loadUrl(URL + "?token=" + userToken + "&machineCode=" + machineCode + "&name=" + machineName.replace(Regex("[ %&#+]")) { Uri.encode(it.value) })
        }
    }

    // Both the scheme and the host are compared without case, so an HTTPS URL on the same host in
    // capitals still passes; a null Uri or a missing host gives false.
    private fun isAllowedUrl(url: Uri?): Boolean {
        val base = Uri.parse(URL)
        return url != null && "https".equals(url.scheme, ignoreCase = true) &&
                url.host != null && url.host.equals(base.host, ignoreCase = true)
    }

    @JavascriptInterface
    fun exit() {

        // Lets page script close the screen and return to whichever screen routed here.
        finish()

    }

    @JavascriptInterface
    fun setting() {
        // Settings rename through titleName and unbind through instance, so a screen that another
        // control screen was created after takes both back first.
        if (instance !== this) {
            instance = this
            titleName = machineName
        }
        // The name sent is the shared titleName, which after the check above is this screen's
        // machineName.
        ARouter.getInstance()
            .build("/configdevice/GreeAcSetting")//  指定路由地址 String
            .withString("MACHINE_CODE", machineCode)
            .withString("MACHINE_NAME", titleName)
            .navigation(this@DeviceControlActivity)
    }

    @JavascriptInterface
    fun sleepTemperatureControl() {
        // Only the machine code is passed on; the token stays with this screen.
        GreeAcAdjustActivity.actionStart(machineCode)
    }

    // The lifecycle overrides only log under one tag and otherwise defer to the base class.
    override fun onRestart() {
        super.onRestart()
        Log.d("Txxyyy", "DeviceControlActivity onRestart")

    }

    override fun onPause() {
        super.onPause()
        Log.d("Txxyyy", "DeviceControlActivity onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.d("Txxyyy", "DeviceControlActivity onResume")

    }

    override fun onStop() {
        super.onStop()
        Log.d("Txxyyy", "DeviceControlActivity onStop")
    }

    override fun onStart() {
        super.onStart()
        Log.d("Txxyyy", "DeviceControlActivity onStart")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Txxyyy", "DeviceControlActivity onDestroy")

    }
}
