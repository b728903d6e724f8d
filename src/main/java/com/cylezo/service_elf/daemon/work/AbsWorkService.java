/*
 * Template for a sticky background service. Both starting and binding go through onStart, which
 * asks the subclass whether work is wanted. If it is, work starts only when it is not already
 * running; if not, the work and the service are stopped. Task removal and destruction both hand
 * off to onServiceKilled.
 */
package com.cylezo.service_elf.daemon.work;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻的工作服务：每次被启动或绑定时检查工作是否需要开始、是否已在运行，需要且未运行时开始工作；
 * 服务被杀（任务移除、销毁）时通知子类保存数据。
 */
public abstract class AbsWorkService extends Service {

    /** 是否需要开始工作；返回 false 时停止工作并结束服务 */
    public abstract Boolean needStartWorkService();

    public abstract void startWork();

    public abstract void stopWork();

    /** 工作是否已在运行 */
    public abstract Boolean isWorkRunning();

    /**
     * onBind always passes null as the second argument.
     */
    public abstract IBinder onBindService(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled();

    protected int onStart() {
        // Boolean.TRUE.equals treats null as false: a null from needStartWorkService stops the
        // service, and a null from isWorkRunning starts the work.
        if (Boolean.TRUE.equals(needStartWorkService())) {
            if (!Boolean.TRUE.equals(isWorkRunning())) {
                startWork();
            }
        } else {
            stopWork();
            stopSelf();
        }
        // START_STICKY is returned even after stopSelf; it only matters if the system kills the
        // service and later recreates it.
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Runs the same start check on bind, so a bound client can also start the work.
        onStart();
        return onBindService(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the subclass can save its data while the service is still
        // intact. If the task was removed first, onServiceKilled runs twice.
        onServiceKilled();
        super.onDestroy();
    }
}
