/*
 * String cache backed by a private SharedPreferences file named "ACache"; each call to get creates
 * a new wrapper over the same file. put uses apply, so the disk write happens asynchronously, and
 * a missing key reads as null.
 */
package com.calsalio.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值缓存（保存在应用私有存储中）。
 */
public class ACache {
    private final SharedPreferences preferences;

    private ACache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getAsString(String key) {
        return preferences.getString(key, null);
    }
}
