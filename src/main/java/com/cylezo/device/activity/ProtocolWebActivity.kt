/*
 * Displays a web page given by the URL extra, under a title taken from the TITLE extra. onCreated
 * reads both extras, sets the title bar so its back icon finishes the screen, and then calls
 * initWebView. initWebView configures the WebView settings, installs the clients and loads the
 * page. isWebUrl guards both the first load and each link the WebView reports, so only http or
 * https addresses are passed to loadUrl.
 */
package com.cylezo.device.activity

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.device.R
import com.cylezo.uikit.UITitleView

@Route(path = "/moduleDevice/ProtocolWebActivity")
class ProtocolWebActivity : BaseActivity() {

    private var webUrl = ""
    private var title = ""

    override fun getContentLayout(): Int? {
        return R.layout.activity_protocol
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string. An empty URL has no scheme, so nothing is
        // loaded.
        webUrl = intent.getStringExtra("URL") ?: ""
        title = intent.getStringExtra("TITLE") ?: ""

        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }

        findViewById<UITitleView>(R.id.title_view).setTitle(title)

        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).settings
        //支持与JS的交互
        webSettings.javaScriptEnabled = true
        //允许JS自动打开窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //设置缓存模式
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //支持viewport
        webSettings.useWideViewPort = true
        //缩放至屏幕的大小
        webSettings.loadWithOverviewMode = true
        //可以访问文件
        webSettings.allowFileAccess = true
        //开启数据库存储API
        webSettings.databaseEnabled = true
        //设置数据库缓存路径
        val databasePath: String =
            applicationContext.getDir("database", Context.MODE_PRIVATE).path
        // The path is an app-private directory named database, which getDir creates if it does not
        // exist.
        webSettings.databasePath = databasePath
        //设置是否开启DOM存储功能
        webSettings.domStorageEnabled = true
        //开启定位
        webSettings.setGeolocationEnabled(true)
        //开启应用缓存
        webSettings.setAppCacheEnabled(true)
        findViewById<WebView>(R.id.webView).apply {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webChromeClient = object : WebChromeClient() {

            }
            webViewClient = object : WebViewClient() {

                // Both branches return true, so the WebView never follows a link on its own. Web
                // links are reloaded here in the same view, and links with any other scheme are
                // dropped.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url == null || !isWebUrl(url)) {
                        return true
                    }
                    view?.loadUrl(url)
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The activity looks the WebView up again rather than using view, and shows it
                    // once any page load finishes.
                    this@ProtocolWebActivity.findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
                }
            }

            //加载网页
            if (isWebUrl(webUrl)) {
                // This uses the same check as link taps, so a URL extra that is not a web address
                // loads nothing.
                loadUrl(webUrl)
            }
        }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    override fun onClick(v: View?) {
    }

}
