/*
 * Shows a web page in a WebView, with the URL and title taken from the intent extras "url" and
 * "title". onCreate sets the title bar, whose left action closes the screen, and then initWebView
 * configures zoom, JavaScript and wide-viewport fitting. It also routes JavaScript alerts to a
 * native dialog before loading the URL. The back key walks back through the page history first and
 * leaves the screen only when there is none.
 */
package com.cylezo.measure.ui

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import com.jaeger.library.StatusBarUtil
import com.cylezo.common.base.BaseActivity
import com.cylezo.measure.R

import kotlinx.android.synthetic.main.activity_html.*

/**
 * 加载HTML页面的webView简单封装
 */
class HTMLActivity : BaseActivity() {
    // Read lazily on first use; the property is non-null, so the extra has to be present.
    private val url: String by lazy {
        intent.getStringExtra("url")
    }

    // Also lazy and non-null, and onCreate reads it to set the title bar.
    private val pageTitle: String by lazy {
        intent.getStringExtra("title")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html)
        tvTitle.setTitle(pageTitle)
        tvTitle.setOnClickLeft {
            finish()
        }
        initWebView()
    }

    private fun initWebView() {

        val webSettings = web_view.settings
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(true)

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.builtInZoomControls = true

        //隐藏原生的缩放控件
        webSettings.displayZoomControls = false

        //启用JavaScript
        webSettings.javaScriptEnabled = true

        //允许JavaScript通过window.open自动打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        //设置此属性，可任意比例缩放。大视图模式
        webSettings.useWideViewPort = true

        //和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.loadWithOverviewMode = true
        // Page alert() calls become a native dialog that cannot be cancelled. Confirming the
        // JsResult on OK lets the page's script continue, and returning true marks the alert as
        // handled here.
        web_view.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                val builder = AlertDialog.Builder(this@HTMLActivity)
                builder.setTitle("Alert")
                builder.setMessage(message)
                builder.setPositiveButton(android.R.string.ok,
                    DialogInterface.OnClickListener { _, _ -> result.confirm() })
                builder.setCancelable(false)
                builder.create().show()
                return true
            }

        })
        Log.e("Txxyyy", "url:" + url)
        web_view.loadUrl(url)
    }
    // Back steps through the WebView's history before it closes the activity.
    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }
    override fun setStatusBar() {
        // Makes the status bar translucent with zero alpha and no offset view, then switches to
        // dark mode.
        StatusBarUtil.setTranslucentForImageViewInFragment(this@HTMLActivity, 0, null)
        StatusBarUtil.setDarkMode(this@HTMLActivity)
    }
}
