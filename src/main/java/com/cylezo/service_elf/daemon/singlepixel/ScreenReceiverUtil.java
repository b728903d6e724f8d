/*
 * Registers a single runtime receiver for screen-off and unlock broadcasts. Each broadcast
 * restarts a background service through DaemonEnv, which means a failed start is logged rather
 * than thrown inside onReceive.
 */
package com.cylezo.service_elf.daemon.singlepixel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cylezo.service_elf.MainWorkService;
import com.cylezo.service_elf.StepService;
import com.cylezo.service_elf.daemon.DaemonEnv;

/**
 * 屏幕状态监听：灭屏时拉起常驻工作服务（继续计步、保存数据、睡眠提醒），
 * 解锁时拉起计步服务（读取并上传当天步数）
 */
public class ScreenReceiverUtil {

    private final Context mContext;
    private BroadcastReceiver mScreenReceiver;

    public ScreenReceiverUtil(Context context) {
        mContext = context;
    }

    public void startScreenReceiverListener() {
        // Keeps the receiver from being registered twice; any later call does nothing.
        if (mScreenReceiver != null) {
            return;
        }
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Uses the stored context instead of the callback's context, so the service
                    // starts from the same context that registered the receiver.
                    DaemonEnv.startServiceSafely(mContext, MainWorkService.class);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    DaemonEnv.startServiceSafely(mContext, StepService.class);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen-off broadcasts reach only receivers registered at runtime, so this receiver works
        // only as long as mContext is alive.
        mContext.registerReceiver(mScreenReceiver, filter);
    }
}
