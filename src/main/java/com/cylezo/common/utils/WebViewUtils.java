/*
 * Applies the app's shared WebView settings: JavaScript and DOM storage on, a wide viewport fitted
 * to the screen, default caching, text zoom fixed and the package name added to the user agent.
 */
package com.cylezo.common.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内 WebView 的统一设置
 */
public class WebViewUtils {
    private final Context context;

    public WebViewUtils(Context context) {
        this.context = context;
    }

    public void webViewSetting(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A fixed 100 percent stops the system font-size setting from scaling page text.
        settings.setTextZoom(100);
        // The package name is appended to the current user agent, so calling this twice on one
        // WebView appends it twice.
        settings.setUserAgentString(settings.getUserAgentString() + " " + context.getPackageName());
    }
}
