/*
 * Wraps the "share_data" SharedPreferences file with typed getters and setters. Each setter writes
 * asynchronously with apply, and each getter returns a fixed default when the key is absent: an
 * empty string, false or -1.
 */
package com.cylezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息等的本地存储（SharedPreferences "share_data"）
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "share_data";
    private static SharePreferenceUtils instance;
    private final SharedPreferences sp;

    /**
     * The constructor is public, so instances can exist beside the singleton; they all read and
     * write the same underlying file.
     */
    public SharePreferenceUtils(Context context) {
        // Uses the application context so a stored instance does not keep an Activity alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static synchronized SharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferenceUtils(context);
        }
        return instance;
    }

    public void setContent(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * 未保存时为空串
     */
    public String getContent(String key) {
        return sp.getString(key, "");
    }

    /**
     * setLogin and setBoolean write the same kind of boolean entry, so either getter reads a key
     * written by either setter.
     */
    public void setLogin(String key, boolean login) {
        sp.edit().putBoolean(key, login).apply();
    }

    public boolean getLogin(String key) {
        return sp.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 未保存时为 -1
     */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }
}
