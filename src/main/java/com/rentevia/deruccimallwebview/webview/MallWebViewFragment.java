/*
 * Shows the mall's H5 pages in a WebView inside a fragment and connects them to native features.
 * onCreateView runs setup in a fixed order: it builds the chrome and page clients, measures the
 * bottom safe area, styles the status bar, binds views, wires the nav bar buttons and the JS
 * interface, then loads the start URL and starts watching the keyboard. When a page finishes
 * loading, its route is looked up in the page config to choose between a full-screen layout and a
 * normal one with a white nav bar and title. Permission and activity results are routed back to
 * the chrome client for file choosing, or to the JS interface for location. The token and
 * environment are read through getToken and getENV.
 */
package com.rentevia.deruccimallwebview.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentevia.deruccimallwebview.R;
import com.rentevia.deruccimallwebview.config.KeyConfig;
import com.rentevia.deruccimallwebview.utils.LocationUtils;
import com.rentevia.deruccimallwebview.utils.Logger;
import com.rentevia.deruccimallwebview.utils.ParseH5PageConfig;
import com.rentevia.deruccimallwebview.utils.SoftKeyBoardListener;
import com.rentevia.deruccimallwebview.utils.TimerUtil;
import com.rentevia.deruccimallwebview.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 加载商城H5页面业务处理
 */
public abstract class MallWebViewFragment extends Fragment implements IMallTemplate, EasyPermissions.PermissionCallbacks {

    /**
     * Outer container and web view container; their paddings are swapped by setFullScreen and
     * setNormalScreen.
     */
    FrameLayout mallBox;
    FrameLayout webViewBox;

    /**
     * Last page title with the "fullScreen" and "hideBackIcon" markers removed; read later by the
     * delayed nav bar update.
     */
    private String _title = "";

    private MallWebChromeClient mallWebChromeClient;
    private WebViewClient webViewClient;
    private MallJSInterface mallJSInterface;

    /**
     * Navigation bar height in px, measured once in onCreateView and 0 before that; used as the
     * web view box's bottom padding in both layouts.
     */
    private int bottomSafeArea = 0;

    @Override
    public int getBottomSafeArea() {
        return bottomSafeArea;
    }


    private MallWebView webView;

    private MallNavBar mallNavBar;

    // 设置token
    protected void setToken(String token) {
        // 判断token是否为null
        if (!token.equals(KeyConfig.NULL_TOKEN)) {
            // WebView calls must run on the main thread, so the script is posted to the main
            // looper; this lets setToken be called from any thread.
            Handler handler = new Handler(Looper.getMainLooper());
            // 将js代码发送到主线程执行
            handler.post(() -> webView.invokeH5Method("setAppToken('" + token + "')"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mall_webview, null);

        // The order matters: both clients must exist before initListener attaches them, views must
        // be bound before initListener and initWebViewUrl use them, and initListener creates
        // mallJSInterface, which the keyboard listener and permission callbacks need.
        initMallWebChromeClient();

        initWebViewClient();

        setBottomSafeArea();

        initTheme();

        initView(view);

        initListener();

        initWebViewUrl();

        initListenerKeyBoard();

        return view;
    }

    /**
     * 初始化WebViewClient
     */
    private void initWebViewClient() {
        webViewClient = new MallWebViewClient(getActivity());
    }

    /**
     * 初始化ChromeClient
     */
    private void initMallWebChromeClient() {
        mallWebChromeClient = new MallWebChromeClient(getActivity()) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Both marker words are stripped wherever they appear, e.g. "fullScreenHome"
                // becomes "Home".
                _title = title.replace("fullScreen", "").replace("hideBackIcon", "");
            }

            /**
             * 页面状态切换
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 当页面加载完成时
                if (newProgress == 100) {
                    // 获取当前页面路由地址
                    String pageUrl = view.getUrl().replaceFirst(getH5Url(), "");
                    // 路由地址，去掉参数
                    String url = pageUrl.contains("?") ?  pageUrl.substring(0, pageUrl.indexOf("?")) : pageUrl;
                    // 获取页面配置
                    String style = ParseH5PageConfig.getCurrentPageConfig(url, "navigationStyle");
                    // The route is the loaded URL with the H5 base and query removed, e.g. base +
                    // "/goods/detail?id=7" gives "/goods/detail"; a "navigationStyle" of "custom"
                    // selects full screen.
                    boolean isCustomCss = style.equals("custom");
                    // 如果是全屏，就不显示标题
                    if (isCustomCss) {
                        // 设置全屏
                        setFullScreen();
                        // 设置标题为空
                        mallNavBar.setTitle("");
                    } else {
                        // 设置定时器，获取当前页面的标题
                        TimerUtil timerUtil = new TimerUtil();
                        // The title is applied 500 ms after loading completes so that a title
                        // received after progress reaches 100 is still shown; each completed load
                        // schedules its own timer.
                        timerUtil.setTimeout(() -> {
                            Log.i("获取当前页面的配置：", "_title：" +_title);
                            // 设置标题
                            mallNavBar.setTitle(_title);
                        }, 500);
                        // 设置正常屏幕
                        setNormalScreen();
                    }

                    // 如果可以回退且不是全屏，就显示返回键
                    if(webView.canGoBack() && !isCustomCss) {
                        // 设置返回键可见
                        mallNavBar.setBackArrowVisibility(View.VISIBLE);
                    } else {
                      // The back arrow is hidden on the first page and on full-screen pages, even
                      // when history exists.
                      mallNavBar.setBackArrowVisibility(View.GONE);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }
        };
    }

    /**
     * onResume函数在该Fragment相对应的Activity的onResume函数执行的时候执行
     */
    @Override
    public void onResume() {
        // 设置用户token
        setToken(getToken());
        // The token is pushed again on every resume, so the page gets the current token after
        // returning from another screen.
        super.onResume();
    }

    /**
     * 初始化手机底部安全高度
     */
    private void setBottomSafeArea() {
        // Measured once per view creation; later layout changes don't update it.
        bottomSafeArea = UiUtils.getNavigationBarHeightIfRoom(getActivity());
        Logger.i("底部安全区域高度：" + bottomSafeArea);
    }


    /**
     * Android物理返回键点击处理
     * 1.当前webview界面不是最初位置，执行返回操作
     * 2.其他情况，执行Android系统默认的返回操作
     * @param keyCode 按键code
     * @param event 按键event
     * @return boolean
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断当前webview界面是否可以返回，并且按下的是返回键
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回上一界面
            webView.goBack();
            // 安卓官方文档只要进行了一些操作便返回true。
            // onKeyDown 官方的解释，当前事件没有被处理时，就返回false。
            return true;
        }
        // android 系统处理返回操作
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw result goes to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        Log.i("权限申请", grantResults.length + "");
        // 获取权限申请返回
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 上传文件
        if (requestCode == 101) {
            // Code 101 is the file-upload request for storage and camera; the settings dialog only
            // opens when one of them is permanently denied, otherwise the denial has no visible
            // effect.
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.CAMERA);
            if (EasyPermissions.somePermissionPermanentlyDenied(this, permissionList)) {
                new AppSettingsDialog.Builder(Objects.requireNonNull(this.getActivity()))
                        .setTitle("权限申请")
                        .setPositiveButton("去授权")
                        .setRationale("您已经拒绝授权获取存储空间和相机功能，是否前往设置页开启")
                        .build()
                        .show();
            }
        }

        // 存储权限
        if (requestCode == 102) {
            // Code 102 covers storage only, with the same rule for the settings dialog.
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (EasyPermissions.somePermissionPermanentlyDenied(this, permissionList)) {
                new AppSettingsDialog.Builder(Objects.requireNonNull(this.getActivity()))
                        .setTitle("权限申请")
                        .setPositiveButton("去授权")
                        .setRationale("您已经拒绝授权获取存储空间功能，是否前往设置页开启")
                        .build()
                        .show();
            }
        }

        // 位置权限
        if (requestCode == LocationUtils.REQUEST_LOCATION_CODE) {
            // 权限拒绝，返回空位置
            mallJSInterface.setEmptyLocation();
            // The empty location is sent before the dialog check, so the page gets an answer on
            // every denial, not only a permanent one.
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (EasyPermissions.somePermissionPermanentlyDenied(this, permissionList)) {
                new AppSettingsDialog.Builder(Objects.requireNonNull(this.getActivity()))
                        .setTitle("权限申请")
                        .setPositiveButton("去授权")
                        .setRationale("您已经拒绝授权获取定位功能，是否前往设置页开启")
                        .build()
                        .show();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // After the 101 grant the file chooser is reopened; code 102 has no grant handling here.
        if (requestCode == 101) {
            mallWebChromeClient.openFileChooserDialog();
        }
        //允许权限，有回调。
        if (requestCode == LocationUtils.REQUEST_LOCATION_CODE) {
            // 获取地址信息
            mallJSInterface.getLocation();
        }
    }


    /**
     * H5文件上传处理
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult", "回调");
        super.onActivityResult(requestCode, resultCode, data);
        // 上传H5文件
        if (requestCode == 100) {
            // Code 100 is the file chooser result; a cancel goes through onReceiveNullValue, and
            // any other result code passes data, which may be null, to onReceiveValue.
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("onActivityResult", "取消选择文件");
                mallWebChromeClient.onReceiveNullValue();
            } else {
                Log.i("onActivityResult", "选择文件");
                mallWebChromeClient.onReceiveValue(data);
            }
        }
        if (requestCode == MallJSInterface.REQUEST_LOGIN_TOKEN_CODE) {
        }
    }

    /**
     * 键盘监听
     */
    private void initListenerKeyBoard() {
        // The keyboard state reaches H5 only as "show" or "hide"; the height is not passed on.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // 将软键盘的显示和隐藏情况回调给js
                Logger.i("键盘显示");
                mallJSInterface.setKeyBoardStatus("show");
            }

            @Override
            public void keyBoardHide(int height) {
                mallJSInterface.setKeyBoardStatus("hide");
                Logger.i("键盘隐藏");
            }
        });
    }

    /**
     * 初始化WebView url
     */
    private void initWebViewUrl() {
        // 获取当前用户的token
        String token = getToken();
        // 获取路由path
        String pathArgument = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            pathArgument = arguments.getString("path");
        }
        // A missing "path" argument loads the H5 base itself; token and env go after "&" if the
        // path already has a query, e.g. "/goods?id=7" gives base + "/goods?id=7&token=T&env=uat",
        // while "" gives base + "?token=T&env=uat".
        String path = pathArgument != null ? pathArgument : "";
        // 如果路由里面带了参数，用&拼接token和env，否则用?
        String h5URL = path.contains("?") ? (getH5Url() + path + "&" + "token=" + token + "&env=" + getENVText()) : (getH5Url() + path + "?" + "token=" + token + "&env=" + getENVText());
        Log.i("加载商城H5地址：",h5URL);

        webView.loadUrl(h5URL);
    }


    /**
     * 初始化主题
     */
    private void initTheme() {
        // Android 5.0以上才有状态栏设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 该页面下设置状态栏不透明
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window draws the status bar background itself with a transparent colour; the
            // next call replaces the decor view's UI flags with only the light-status-bar flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 黑色字体
        }
    }

    /**
     * 初始化view
     * @param view View
     */
    private void initView(View view) {
        // The nav bar and both containers must exist in R.layout.activity_mall_webview, or the
        // later setup calls fail on null.
        webView = view.findViewById(R.id.webview);
        mallNavBar = view.findViewById(R.id.nav_bar);
        mallBox = view.findViewById(R.id.mall_activity_box);
        webViewBox = view.findViewById(R.id.webview_box);
    }

    private void initListener() {
        // 导航返回的点击事件
        mallNavBar.setOnBackArrowClick(() -> {
            // The arrow is only visible when canGoBack was true at the last completed load.
            webView.goBack();
        });

        // 导航关闭的点击事件
        mallNavBar.setOnCloseClick(() -> {

            // Close ends the whole host activity no matter how much web history there is, playing
            // the reverse exit animation.
            Objects.requireNonNull(getActivity()).finish();
            getActivity().overridePendingTransition(R.anim.enter_animation_reverse, R.anim.exit_animation_reverse); // 退出动画
        });

        // 点击右上角点位置
        mallNavBar.setOnMoreClick(() -> {
            // The tapped menu index is passed to the page's global __setMallDialogItemClick
            // function; the call is posted to the main looper like other WebView script calls.
            MallBottomDialog mallBottomDialog = new MallBottomDialog();
            mallBottomDialog.setMallDialogItemClick(index -> {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> webView.loadUrl("javascript:__setMallDialogItemClick("+index+")"));
            });
            mallBottomDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "MallBottomDialog");
        });

        // 使用chromeClient
        webView.setWebChromeClient(mallWebChromeClient);
        // 使用MallWebView
        webView.setWebViewClient(webViewClient);
        // 添加js接口，H5端通过该名称调用原生方法
        mallJSInterface = new MallJSInterface(getActivity(), webView, this);
        // The interface is registered here, before initWebViewUrl loads the first page, so H5 code
        // can reach it from the start.
        webView.addJavascriptInterface(mallJSInterface, KeyConfig.JS_CANAL);

    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        // 设置标题为空
        mallNavBar.setTitle("");
        // 设置导航背景色为透明
        mallNavBar.setBackground(Color.TRANSPARENT);
        // 设置导航顶部内边距为状态栏高度
        mallNavBar.setPaddingTop(UiUtils.getStatusBarHeight(Objects.requireNonNull(getActivity())));
        // 设置容器内边距为0
        mallBox.setPadding(0, 0, 0, 0);
        // 设置WebView容器的底部填充为bottomSafeArea
        webViewBox.setPadding(0, 0, 0, bottomSafeArea);
    }

    /**
     * 设置正常屏幕
     */
    private void setNormalScreen(){
        mallNavBar.setBackground(Color.WHITE); // 导航背景色白色
        mallNavBar.setPaddingTop(0); // 导航顶部内边距为0
        // Normal mode pads the outer box by the status bar height, whereas full-screen mode pads
        // the nav bar itself and leaves the box at 0.
        mallBox.setPadding(0, UiUtils.getStatusBarHeight(Objects.requireNonNull(getActivity())), 0, 0);
        // Normal mode reserves 46 dp at the top of the web view box; full-screen mode uses 0
        // there, and both keep bottomSafeArea at the bottom.
        webViewBox.setPadding(0, UiUtils.dpToPx(getActivity(), 46), 0, bottomSafeArea);
    }

    /**
     * Text sent as the env query parameter; HW and HT have no case, so they send "".
     */
    private String getENVText() {
        KeyConfig.ENV ENV = getENV();
        String text = "";
        switch (ENV) {
            case DEV:
                text = "mall4Development";
                break;
            case TEST:
                text = "test";
                break;
            case UAT:
                text = "uat";
                break;
            case PROD:
                text = "production";
                break;
        }
        return text;
    }

    /**
     * PROD and any value not listed keep KeyConfig.H5_URL; onProgressChanged strips this same base
     * from page URLs, so both must resolve to the same value.
     */
    private String getH5Url() {
        // 获取App环境
        KeyConfig.ENV ENV = getENV();
        String h5URL = KeyConfig.H5_URL;
        switch (ENV) {
            case DEV:
                h5URL = KeyConfig.H5_URL_DEV;
                break;
            case UAT:
                h5URL = KeyConfig.H5_URL_UAT;
                break;
            case TEST:
                h5URL = KeyConfig.H5_URL_TEST;
                break;
            case HW:
                h5URL = KeyConfig.H5_HW_URL_UAT;
                break;
            case HT:
                h5URL = KeyConfig.H5_HT_URL_UAT;
                break;
        }
        return h5URL;
    }
}
