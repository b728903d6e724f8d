/*
 * Shows a web page inside a WebView, with the address and header text read from the launching
 * intent's "URL" and "TITLE" extras. onCreated fills both fields, makes the title bar's left icon
 * finish the screen, and then calls initWebView. initWebView configures the settings, installs the
 * clients and loads the page. Links the page follows are reloaded in this same WebView, and the
 * view is set visible each time a page finishes loading.
 */
package com.cylezo.sumian.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.sumian.R
import com.cylezo.uikit.UITitleView
import kotlinx.android.synthetic.main.activity_sumian_web.*

@Route(path = "/SuMian/SumianWebActivity")
class SuMianWebActivity : BaseActivity() {

    private var webUrl = ""
    private var title = ""
    override fun getContentLayout(): Int? {
        return R.layout.activity_sumian_web
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        webUrl = intent.getStringExtra("URL") ?: ""
        title = intent.getStringExtra("TITLE") ?: ""
        title_view.setLeftIvResAndOnClick {   finish() }
        title_view.setTitle(title)
        initWebView()
    }

    private fun initWebView() {
        val webSettings = webView.settings

        webSettings.javaScriptEnabled = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Every load goes to the network instead of using cached copies.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true)
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能
        // Database storage lives in the app-private "database" directory.
        webSettings.setDatabasePath(this.applicationContext.getDir("database", Context.MODE_PRIVATE).path); //设置数据库缓存路径
        webSettings.setGeolocationEnabled(true); //开启 Geolocation 权限
        webSettings.setAppCacheEnabled(true);
        webView.apply {
            // With MIXED_CONTENT_NEVER_ALLOW, an HTTPS page cannot load HTTP subresources.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            webChromeClient = object : WebChromeClient() {

            }
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    // Returning true for a non-null url marks the navigation as handled here,
                    // because it is loaded into this same view; a null url returns false and keeps
                    // the default handling.
                    if (url != null)view?.loadUrl(url)
                    return url != null
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs after every finished load, including links and redirects that
                    // shouldOverrideUrlLoading routes back into this view.
                    webView.visibility = View.VISIBLE
                }
            }
            loadUrl(webUrl)
        }
    }
    override fun onClick(v: View) {
    }
}
