/*
 * Shows a web page inside an Activity and waits for that page to call back into the app. onCreate
 * loads the URL passed in the Intent and exposes this Activity to the page's script under the name
 * "android". When the page calls getData, the result string goes to H5Result.postJson and the
 * screen closes. The close icon ends the screen without posting anything.
 */
package com.rentevia.captcha

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cylezo.rentevia.R

/**
 * 腾讯云验证码页：加载 urlPath 指向的 H5，页面通过 window.android.getData(json) 回传校验结果，
 * 结果经 H5Result 交给 Flutter 后关闭本页
 */
class CheckDeviceActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_captcha_check)
        // Touches outside the window do not close the screen.
        setFinishOnTouchOutside(false)

        val closeIv = findViewById<ImageView>(R.id.captcha_close_iv)
        // 关闭图标来自 Flutter 插件的资源文件，读取失败时保留布局中的默认图
        val iconPath = intent.getStringExtra("mCaptchaCloseIconPath") ?: ""
        if (iconPath.isNotEmpty()) {
            try {
                assets.open(iconPath).use { closeIv.setImageBitmap(BitmapFactory.decodeStream(it)) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        closeIv.setOnClickListener { finish() }

        val webView = findViewById<WebView>(R.id.captcha_web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The page can call only the methods marked @JavascriptInterface, which here is getData.
        webView.addJavascriptInterface(this, "android")
        webView.webViewClient = WebViewClient()
        // A missing urlPath loads an empty string.
        webView.loadUrl(intent.getStringExtra("urlPath") ?: "")
    }

    /**
     * H5 校验完成后调用（WebView 的 JS 线程），data 为校验结果 JSON
     */
    @JavascriptInterface
    fun getData(data: String?) {
        // A null result is posted as an empty string.
        H5Result.postJson(data ?: "")
        finish()
    }
}
