/*
 * Handles the page's file-picker requests by keeping the page's ValueCallback in a field until
 * chosen files or a cancellation can be handed back. onShowFileChooser stores the callback, then
 * either opens the picker at once or asks for permissions. The page gets its answer only when
 * onReceiveValue or onReceiveNullValue runs; each delivers at most once and then clears the field.
 */
package com.rentevia.deruccimallwebview.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * H5 选择文件上传：先申请存储与相机权限（请求码 101），授权后打开系统文件选择（请求码 100），
 * 选择结果经 onReceiveValue / onReceiveNullValue 交回页面
 */
public class MallWebChromeClient extends WebChromeClient {
    private static final String[] FILE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private final Activity activity;
    /**
     * Holds at most one pending callback; null when no chooser request is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public MallWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // 上一次未回传的选择先以空结果结束
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        if (EasyPermissions.hasPermissions(activity, FILE_PERMISSIONS)) {
            openFileChooserDialog();
        } else {
            EasyPermissions.requestPermissions(activity, "上传文件需要访问存储空间和相机", 101, FILE_PERMISSIONS);
        }
        // Returning true means this client owns the callback and must answer it, which the methods
        // below do.
        return true;
    }

    public void openFileChooserDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 100);
    }

    public void onReceiveValue(Intent data) {
        if (filePathCallback != null) {
            // parseResult turns the returned Intent into Uri values; a null data Intent yields
            // null, which the page receives like a cancel.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(Activity.RESULT_OK, data));
            // Cleared so the same callback is never answered twice, which WebView does not allow.
            filePathCallback = null;
        }
    }

    public void onReceiveNullValue() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
