/*
 * Decides for each navigation, by URL scheme only, whether the WebView or the system handles it.
 */
package com.rentevia.deruccimallwebview.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * http/https 链接在商城页内打开，其他协议（电话、第三方 App）交给系统
 */
public class MallWebViewClient extends WebViewClient {
    private final Activity activity;

    public MallWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            // False lets the WebView load the page itself.
            return false;
        }
        try {
            // Example: a tel: link opens the dialer. If no app handles the scheme, the exception
            // is caught and its stack trace printed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True in both outcomes, so the WebView never tries to load a non-http URL.
        return true;
    }
}
