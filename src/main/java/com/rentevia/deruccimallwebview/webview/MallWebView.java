/*
 * WebView subclass that turns on JavaScript, DOM storage and script-opened windows in its
 * constructor, and offers invokeH5Method for running script in the loaded page.
 */
package com.rentevia.deruccimallwebview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 商城 H5 容器
 */
public class MallWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public MallWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 执行 H5 页面中的 js 方法，如 setAppToken('xxx')
     */
    public void invokeH5Method(String js) {
        // The script's result is discarded. evaluateJavascript must run on the UI thread, so
        // callers on other threads must post to it first.
        evaluateJavascript(js, null);
    }
}
