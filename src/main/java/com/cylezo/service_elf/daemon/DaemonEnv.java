/*
 * Starts a service from any context: on API 26 and later as a foreground start, otherwise as a
 * plain start. Any exception from either call is logged rather than passed to the caller.
 */
package com.cylezo.service_elf.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * 保活环境：启动后台服务
 */
public class DaemonEnv {

    /**
     * 启动服务；系统不允许时（如后台启动受限）只记录日志，不抛出异常
     */
    public static void startServiceSafely(Context context, Class<? extends Service> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started this way must call startForeground shortly after it starts, or
                // the system stops it.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Log.w("DaemonEnv", "start " + serviceClass.getName() + " failed", e);
        }
    }
}
