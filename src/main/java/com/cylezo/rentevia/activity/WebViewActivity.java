/*
 * Shows a web page whose url, title and theme come in as route extras injected by ARouter. A wait
 * dialog and a background image cover the screen until a page finishes loading. JavaScript is on
 * and this activity is exposed to it as "android", so the page can close the screen, share a
 * base64 image, or open other routed screens. Sharing goes through a permission prompt and the
 * permissions dispatcher, which calls toShare once access is granted. Links load inside the same
 * WebView.
 */
package com.cylezo.rentevia.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.WaitDialog;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.share.Share;
import com.cylezo.common.utils.RequestPermissionDialog;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.databinding.ActivityWebViewBinding;
import com.cylezo.rentevia_common.ktx.ToastKt;

import java.io.File;

/**
 *@explain WebView加载网页显示
 */
@Route(path = "/moduleMain/WebViewActivity")
public class WebViewActivity extends BaseActivity {
    private ActivityWebViewBinding binding;
    /**
     * Package-private so the generated injector can write it. The field stays null unless the
     * intent carries the extra.
     */
    String url;

    String title;

    String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        // Must run before title and theme are read below, since those fields are only filled by
        // this injection.
        ARouter.getInstance().inject(this);
        //当前正在使用Dialog控件：WaitDialog，请换到主线程使用
        WaitDialog.show(this, "加载中...");
        // An empty title hides the bar. A missing title is null, fails this test, and goes to the
        // else branch, which sets a null title.
        if ("".equals(title)) {
            binding.titleView.setVisibility(View.GONE);
        } else {
            binding.titleView.setTitle(title);
            binding.titleView.setOnClickLeft(view -> {
                finish();
            });
        }
        // Only "white" and "black" are recognised. Any other theme value, or null, keeps the
        // layout's own colours.
        if ("white".equals(theme)) {
            binding.webViewBox.setBackgroundColor(Color.parseColor("#ffffff"));
            binding.ivBg.setBackgroundColor(Color.parseColor("#ffffff"));
            binding.titleView.setTitleColor(Color.parseColor("#000000"));
            binding.titleView.setTvLeftColor(Color.parseColor("#000000"));
        }
        if ("black".equals(theme)) {
            binding.webViewBox.setBackgroundColor(Color.parseColor("#000000"));
            binding.ivBg.setBackgroundColor(Color.parseColor("#000000"));
            binding.titleView.setTitleColor(Color.parseColor("#ffffff"));
            binding.titleView.setTvLeftColor(Color.parseColor("#ffffff"));
        }

        Log.e("Txxyyy", "WebViewActivity url:" + this.url);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setSupportZoom(true);      //支持缩放,默认为true。
        webSettings.setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setJavaScriptEnabled(true);//设置可以与js交互
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDatabaseEnabled(true);
        // Stores web databases in an app-private directory named "database".
        webSettings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);

        //添加js交互接口类，并起别名 android
        binding.webView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading the URL here and returning true keeps every link inside this WebView.
                // The two overloads cover the request-based and the string-based callback.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, not just the first. Repeat dismiss calls and hiding
                // the image again after the first have no further visible effect.
                WaitDialog.dismiss();
                binding.ivBg.setVisibility(View.GONE);
            }
        });

        //加载需要显示的网页
        binding.webView.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the activity, and only then is WebView
        // history checked.
        super.onBackPressed();
        if (binding.webView.canGoBack()) {
            //返回上个页面
            binding.webView.goBack();
        }
    }

    @Override
    protected void setStatusBar() {
        //透明状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        //设置为黑色字体
        StatusBarUtil.setDarkMode(this);
    }

    @JavascriptInterface
    public void exit() {
        // Lets page script close this screen.
        finish();
    }


    /**
     * Gives the same message as showNever. Both tell the user to turn the permission on in
     * settings.
     */
    void showDenied() {
        ToastKt.showToast("权限被拒绝，无法分享图片。请前往设置页开启权限");
    }


    void showNever() {
        ToastKt.showToast("权限被拒绝，无法分享图片。请前往设置页开启权限");
    }


    @JavascriptInterface
    public void transferImage(String posterImg) {
        // Shows an explanation dialog first. Only its callback starts the dispatcher's permission
        // check, which then leads to toShare. The lambda returns null as the callback's result.
        RequestPermissionDialog.INSTANCE.showShareImageDialog(activity, () -> {
            WebViewActivityPermissionsDispatcher.toShareWithPermissionCheck(WebViewActivity.this, posterImg);
            return null;
        });
    }


    public void toShare(String posterImg) {
        Log.e("Txxyyy", "transferImage:" + posterImg);
        // Expects a data URI. Splitting "data:image/png;base64,AAAA" gives ["data:image/png;",
        // "AAAA"], and index 1 is the payload. A string with no "base64," marker gives a
        // one-element array, so index 1 throws ArrayIndexOutOfBoundsException.
        String[] strSplit = posterImg.split("base64,");
        // The decoded bytes are written to a file named punch.png, and its file URI is what gets
        // shared.
        File jpgFile = Utils.Companion.base64ToFile(strSplit[1], "punch.png");
        Uri imageUri = Uri.fromFile(jpgFile);
        Share share = new Share.Builder(WebViewActivity.this)
                .setContentType("image/*")
                .setShareFileUri(imageUri)
                .setOnActivityResult(10086)
                .setTitle("Share Image")
                .build();
        share.shareBySystem();
    }


    @JavascriptInterface
    public void knowledge() {
        // Opens a new instance of this same route with a fixed page and title. The injected extras
        // then drive that new screen.
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("url", "https://down.sleepapp.example/html/wechat/cms/html/good_sleep.html")
                .withString("title", "优选内容")
                .navigation(this);
    }


    @JavascriptInterface
    public void music() {
        // Opens the music playlist route from page script.
        ARouter.getInstance().build("/moduleMusic/MusicPlayListActivity").navigation(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to the dispatcher so it can go on with the pending share or
        // report the denial.
        WebViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Returning true for the back key marks it handled without calling super, so the hardware key
     * does not start the default back handling. Leaving is through the title bar or the page's
     * exit call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁用 整体 返回 键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
