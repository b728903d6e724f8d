/*
 * Bridge object for the mall page. login and getLocation are called from JavaScript, while
 * setEmptyLocation and setKeyBoardStatus are called from native code. Every reply to the page goes
 * through runOnMain before MallWebView.invokeH5Method, because JavaScript-interface calls arrive
 * on a WebView background thread and the WebView must be used from the UI thread.
 */
package com.rentevia.deruccimallwebview.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.android.gms.maps.model.LatLng;
import com.rentevia.deruccimallwebview.utils.LocationUtils;

/**
 * 商城 H5 与原生的通道：登录、定位，以及把定位和键盘状态回传给页面
 */
public class MallJSInterface {
    /**
     * 商城页发起登录时的请求码
     */
    public static final int REQUEST_LOGIN_TOKEN_CODE = 200;

    private final Activity activity;
    private final MallWebView webView;
    private final IMallTemplate mallTemplate;

    public MallJSInterface(Activity activity, MallWebView webView, IMallTemplate mallTemplate) {
        this.activity = activity;
        this.webView = webView;
        this.mallTemplate = mallTemplate;
    }

    /**
     * H5 请求登录：打开宿主的登录页，返回后 onResume 再把 token 交给页面
     */
    @JavascriptInterface
    public void login() {
        activity.startActivityForResult(mallTemplate.getLoginIntent(), REQUEST_LOGIN_TOKEN_CODE);
    }

    /**
     * H5 请求当前位置；有缓存位置立即回传，否则等定位回调
     */
    @JavascriptInterface
    public void getLocation() {
        // LocationUtils.getLatLng gets setLocation as its callback; a non-null return is also sent
        // right away.
        runOnMain(() -> {
            LatLng latLng = LocationUtils.getLatLng(activity, this::setLocation);
            if (latLng != null) {
                setLocation(latLng);
            }
        });
    }

    public void setEmptyLocation() {
        runOnMain(() -> webView.invokeH5Method("setLocation('','')"));
    }

    public void setKeyBoardStatus(String status) {
        // Sends setKeyBoardStatus('<status>') with the status string placed inside the single
        // quotes as given.
        runOnMain(() -> webView.invokeH5Method("setKeyBoardStatus('" + status + "')"));
    }

    private void setLocation(LatLng latLng) {
        // Example: latitude 31.23 and longitude 121.47 produce setLocation('31.23','121.47');
        // setEmptyLocation sends the same call with two empty strings.
        runOnMain(() -> webView.invokeH5Method("setLocation('" + latLng.latitude + "','" + latLng.longitude + "')"));
    }

    private void runOnMain(Runnable runnable) {
        // Creates a fresh Handler on each call; the runnable runs on a later main-loop turn even
        // when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
