/*
 * Loads the page from the URL extra in a web view and turns that page's verification result into a
 * device-add request. The CODE extra is parsed into a ReqAddDeviceBean first. The result arrives
 * either from page JavaScript calling getData on the object exposed as "android", or from a
 * WebViewEvent posted on EventBus. Both paths copy ticket and randStr into that bean, post its
 * JSON as CheckDeviceResult and finish. onCreated registers with EventBus and attaches the global
 * WebView before initWebView configures h5webView and loads the page, and onDestroy detaches the
 * views and unregisters.
 */
package com.cylezo.device.activity

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.cylezo.common.App.MyApplication
import com.cylezo.common.event.CheckDeviceResult
import com.cylezo.common.event.WebViewEvent
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.device.R
import com.cylezo.device.bean.ReqAddDeviceBean
import com.cylezo.device.bean.TicketBean

import kotlinx.android.synthetic.main.activity_check_device.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleDevice/CheckDeviceActivity")
class CheckDeviceActivity : BaseActivity() {

    private var webUrl = ""
    private var reqAddDeviceBean: ReqAddDeviceBean? = null

    override fun getContentLayout(): Int? {
        return R.layout.activity_check_device
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Touches outside the window do not dismiss this screen, so it closes through the close
        // button or a delivered result.
        setFinishOnTouchOutside(false)

        webUrl = intent.getStringExtra("URL")?:""
        // The result handlers later fill ticket and randStr into this bean and send it back
        // serialized.
        reqAddDeviceBean = JSON.parseObject(intent.getStringExtra("CODE"), ReqAddDeviceBean::class.java)

        close_iv.setOnClickListener {
            // Finishes ConnectDeviceActivity as well as this screen, so closing here leaves the
            // whole connect flow.
            ActivityAndFragmentStack.finishActivityByName("ConnectDeviceActivity")
            finish()
        }

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // 复用全局 WebView，先从旧的父布局中移除
        val webView: WebView = MyApplication.getWebView()
        // A view can have only one parent, so the shared WebView must leave its old container
        // before addView. removeAllViews clears every child of that container, not just the
        // WebView.
        if (webView.parent != null) {
            val parent: ViewGroup = webView.parent as ViewGroup
            parent.removeAllViews()
        }
        fl_webview.addView(webView)
        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the container so the shared WebView has no parent when another screen attaches
        // it.
        fl_webview.removeAllViews()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings: WebSettings = h5webView.settings //设置WebView属性，能够执行Javascript脚本
        settings.javaScriptEnabled = true // 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        settings.javaScriptCanOpenWindowsAutomatically = true // 是否允许JS弹窗
        settings.cacheMode = WebSettings.LOAD_NO_CACHE //设置缓存模式
        settings.useWideViewPort = true //将图片调整到适合webView的大小
        settings.loadWithOverviewMode = true //缩放至屏幕的大小
        settings.allowFileAccess = true //设置可以访问文件
        settings.databaseEnabled = true //设置数据库缓存路径
        val dir = applicationContext.getDir("database", Context.MODE_PRIVATE).path
        settings.databasePath = dir
        settings.domStorageEnabled = true //开启 DOM storage API 功能
        settings.setGeolocationEnabled(true) //开启 Geolocation//启用地理定位
        settings.setAppCacheEnabled(true) //开启 Application Caches 功能
        val webView = h5webView
        // Page scripts reach this activity as window.android, and can call only methods marked
        // @JavascriptInterface, here getData.
        webView.addJavascriptInterface(this,"android")

        // HTTP content is never loaded into an HTTPS page.
        h5webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        webView.webChromeClient = object : WebChromeClient() {
        }

        webView.webViewClient = object : WebViewClient() {
            // Every non-null URL is loaded in this same view and reported as handled, so links
            // stay inside the app instead of opening a browser.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view!=null) {
                    view.loadUrl(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                h5webView.visibility = View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels the load rather than proceeding.
                handler?.cancel()
            }
        }

        webView.loadUrl(webUrl)
    }

    override fun onClick(v: View?) {
    }

    /**
     * Called by page JavaScript with a JSON string, on a WebView background thread rather than the
     * main thread.
     */
    @JavascriptInterface
    fun getData(data:String?){
        // TicketBean's field is spelled randstr and is copied into the request's randStr.
        val bean = JSON.parseObject(data, TicketBean::class.java)
        reqAddDeviceBean!!.ticket = bean.ticket
        reqAddDeviceBean!!.randStr = bean.randstr
        EventBus.getDefault().post(CheckDeviceResult(JSON.toJSONString(reqAddDeviceBean)))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun web(event: WebViewEvent){
        // Same result path as getData but fed from an EventBus event on the main thread. The
        // shared WebView is reloaded afterwards so its next user gets a fresh page.
        reqAddDeviceBean!!.ticket = event.ticket
        reqAddDeviceBean!!.randStr = event.randStr
        EventBus.getDefault().post(CheckDeviceResult(JSON.toJSONString(reqAddDeviceBean)))

        finish()
        MyApplication.getWebView().reload()

    }
}
