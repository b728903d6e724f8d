/*
 * Builds one lazily created model list per process that holds this phone's Build.MODEL only on
 * Android P or later and is empty otherwise.
 */
package com.calsalio.bind.sdk;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点配网适配：记录本机型是否需要按新系统（Android P 及以上）的方式等待热点扫描。
 */
public class ApFitManager {
    private static ApFitManager instance;
    private List<String> models;

    public static synchronized ApFitManager getInstance() {
        if (instance == null) {
            instance = new ApFitManager();
        }
        return instance;
    }

    /**
     * 需要长等待的机型列表；本机为 Android P 及以上时包含本机型。
     */
    public synchronized List<String> getModels() {
        if (models == null) {
            models = new ArrayList<>();
            // The version check runs only on the first call; later calls return the same cached
            // mutable list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                models.add(Build.MODEL);
            }
        }
        return models;
    }
}
