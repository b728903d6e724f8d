/*
 * UI settings for one request path, registered in RetrofitManager and read by
 * OkHttpManager.showProgress. A dialog showing showMsg appears during the call only when
 * needProgressBar is true and activity is a HetBaseActivity. clone makes a shallow copy, so the
 * original and the copy share the same activity and tag objects.
 */
package com.calsalio.basic.data.http.okhttp.util;

import android.app.Activity;

/**
 * 请求的界面设置：按 path 决定请求期间是否在 activity 上显示等待框及其文字。
 */
public class OkHttpTag implements Cloneable {
    private final String name;
    private String path;
    private String showMsg;
    private boolean needProgressBar;
    private Object tag;
    private Activity activity;

    /**
     * Only name is fixed here; path stays null until it is set, and a tag with a null path is
     * never registered by RetrofitManager.
     */
    public OkHttpTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    public void setNeedProgressBar(boolean needProgressBar) {
        this.needProgressBar = needProgressBar;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public OkHttpTag clone() {
        try {
            return (OkHttpTag) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
