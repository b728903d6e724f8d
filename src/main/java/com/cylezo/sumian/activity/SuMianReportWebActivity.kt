/*
 * Shows the page named by the launching intent's URL extra in a WebView, with the TITLE extra as
 * the header text. onCreated reads both extras, wires the header's back icon, and then calls
 * initWebView, which sets up settings and clients before loading the URL. A title reported by the
 * page replaces the header text unless that title appears within the current URL. Back, from
 * either the header icon or the hardware key, steps through web history before the activity is
 * left.
 */
package com.cylezo.sumian.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.sumian.R
import kotlinx.android.synthetic.main.activity_su_mian_report_web.*

@Route(path = "/SuMian/SuMianReportWebActivity")
class SuMianReportWebActivity : BaseActivity() {
    private var webUrl: String = ""
    private var title: String = ""
    override fun getContentLayout(): Int? = R.layout.activity_su_mian_report_web

    override fun onCreated(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so loadUrl later receives "" rather than null.
        webUrl = intent.getStringExtra("URL") ?: ""
        title = intent.getStringExtra("TITLE") ?: ""
        title_view.setLeftIvResAndOnClick {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
        title_view.setTitle(title)
        initWebView()
    }

    override fun onClick(v: View?) {
    }

    private fun initWebView() {
        val webSettings: WebSettings = webView.settings
        // 支持JavaScript
        webSettings.javaScriptEnabled = true
        // 允许window.open打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // 缓存模式
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 将图片调整到适合WebView大小
        webSettings.useWideViewPort = true
        // 缩放至屏幕大小
        webSettings.loadWithOverviewMode = true
        // 设置可以访问文件
        webSettings.allowFileAccess = true
        webSettings.databaseEnabled = true
        webSettings.setDatabasePath(applicationContext.getDir("database", 0).path)
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheEnabled(true)
        // A page loaded over HTTPS will not load HTTP subresources.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val showTitle = title ?: ""
                // A title contained in the current URL, such as the address itself, is ignored. An
                // empty title is always contained, so it never clears the header. The !! throws if
                // view or its url is null.
                if (!(view?.url?.contains(showTitle))!!) {
                    title_view.setTitle(showTitle)
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view != null) {view.loadUrl(url)
                }
                // Every non-null URL is loaded in this same WebView. Returning true tells WebView
                // the navigation was handled here.
                return url != null && view != null
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after each finished page, so the WebView is visible from the first
                // completed load onward.
                webView.visibility = View.VISIBLE
            }
        }
        //加载网址
        webView.loadUrl(webUrl)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Hardware back pops web history first. With no history the key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun postEmptyTask() {
        val handler = Handler()
        handler.post {
        }
    }
}
