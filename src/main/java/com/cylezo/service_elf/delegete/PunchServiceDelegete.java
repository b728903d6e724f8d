/*
 * Keeps a step-counting service running from application-level callbacks. onCreate saves the
 * context and starts screen listening; initBroadcastReceiver, when called, registers a receiver
 * that fires every minute and on date change. Each tick first runs CleanStepBroadcast, which
 * restarts StepService at most once per new day if it is not running. It then makes sure periodic
 * job 179 for JobSchedulerStepService is pending, scheduling it through jobStepService otherwise.
 * Every later step uses the context saved in onCreate, so onCreate must run first.
 */
package com.cylezo.service_elf.delegete;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cylezo.common.base.IApplicationDelegate;
import com.cylezo.service_elf.StepService;
import com.cylezo.service_elf.daemon.DaemonEnv;
import com.cylezo.service_elf.daemon.singlepixel.ScreenReceiverUtil;
import com.cylezo.service_elf.daemon.watch.JobSchedulerStepService;
import com.cylezo.service_elf.utils.DateUtils;
import com.cylezo.service_elf.utils.PreferencesHelper;

import java.util.ArrayList;

public class PunchServiceDelegete implements IApplicationDelegate {
    private boolean debug = true;
    private BroadcastReceiver mBatInfoReceiver;
    private String mTodayDate;
    /**
     * Set in onCreate and read by every other instance method, so calling them before onCreate
     * fails on a null context.
     */
    private Context mContext;
    private ScreenReceiverUtil mScreenUtils;
    private int alarmCount = 1;
    private boolean isCanStartWatchDog = true;
    /**
     * Fetched lazily by the receiver and fetched again by each jobStepService call, so it holds
     * the system JobScheduler once either has run.
     */
    private JobScheduler scheduler;

    @Override
    public void onCreate(Context application) {
        this.mContext = application;
        // 注册屏幕监听
        mScreenUtils = new ScreenReceiverUtil(mContext);
        mScreenUtils.startScreenReceiverListener();
    }

    /**
     * 初始化广播
     */
    private void initBroadcastReceiver() {
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered at
        // runtime, as done below.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);//日期变化
        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 每分钟或日期变化时调用
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
                        || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                    // The day check runs before the job check, so a new day restarts StepService
                    // even while job 179 is still pending.
                    CleanStepBroadcast();
                    JobInfo newJobInfo = null;

                    if (scheduler == null) {
                        scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    }

                    // JobScheduler.getPendingJob exists only from API 24, so older releases scan
                    // every pending job for id 179.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        //7.0以前用这个方法查找
                        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
                            if (jobInfo.getId() == 179) {
                                newJobInfo = jobInfo;
                                break;
                            }
                        }
                    } else {
                        newJobInfo = scheduler.getPendingJob(179);
                    }

                    // Scheduling with an existing id replaces that job, so checking first keeps
                    // the per-minute tick from resetting the periodic job each time.
                    if (newJobInfo == null) {
                        jobStepService();
                    }
                }
            }
        };
        mContext.registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * 跨天时更新日期并确保计步服务在运行
     */
    private void CleanStepBroadcast() {

        // The stored day is reread on each tick. After midnight it no longer matches today's
        // yyyy-MM-dd string, so the new day is saved and the service is checked; the next tick
        // then matches and does nothing.
        mTodayDate = PreferencesHelper.getAppToday(mContext);
        if (!getTodayDate().equals(mTodayDate)) {

            mTodayDate = getTodayDate();
            PreferencesHelper.setAppToday(mContext, mTodayDate);
            // 跨天了需要从新启一次前台服务
            if (!isServiceRunning(mContext, StepService.class.getName())) {
                DaemonEnv.startServiceSafely(mContext, StepService.class);
            }

        }

    }

    /**
     * One string per calendar day, in the device's default time zone.
     */
    private String getTodayDate() {
        return DateUtils.getCurrentDate("yyyy-MM-dd");
    }

    /**
     * 通过JobScheduler唤醒我们的罪魁祸首(JobService)
     */
    private void jobStepService() {
        /**
         * 创建JobInfo.Builder对象，其中 179 是自定义的jobService的ID，
         * JobSchedulerStepService 是我们自定义的JobService
         */
        JobInfo.Builder builder = new JobInfo.Builder(179, new ComponentName(mContext, JobSchedulerStepService.class));
        /**
         * 设置退避/重试策略
         * 由于一些特殊原因JobScheduler调用 JobService被中止时。可根据自己的需要，设置采用何种策略，来进行JobService的重启操作。
         * 在设置策略函数中，一般有两种選擇 LINEAR 线性 和 EXPONENTIAL
         * 指数。两种策略都会在计算重启间隔时间时用到参数initialBackoffMillis，一般默认為 30000 毫秒，即30s。
         */
        builder.setBackoffCriteria(15 * 60 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
        /**
         * 该属性说明执行的Job时，对网络的要求。 即一般有 NETWORK_TYPE_NONE, NETWORK_TYPE_ANY,
         * NETWORK_TYPE_UNMETERED, NETWORK_TYPE_NOT_ROAMING,
         * NETWORK_TYPE_METERED类型，比较简单，这里不说明。
         */
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        /**
         * 设置调用间隔，当达到设定时间时，将会回调定义在清单文件中的JobService服务类OnStartJob()函数。
         *
         * 端注意~注意~注意~~~：如果是API 24及以上,15分钟执行一次，不然的话,10分钟执行一次。
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // From API 24 the period is 900000 ms, the 15-minute minimum; a flex of 0 is below the
            // system minimum and is raised to it.
            builder.setPeriodic(15 * 60 * 1000, 0);
        } else {
            // Older releases accept this shorter period of 600000 ms, ten minutes.
            builder.setPeriodic(10 * 60 * 1000);
        }
        /**
         * 设置设备重启时，执行该Job
         */
        builder.setPersisted(true);
        scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        /**
         * 开始定时执行该系统任务。
         */
        scheduler.schedule(builder.build());
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {
    }

    /**
     * Returns false for an empty or null name or an empty list. Otherwise it is true only when one
     * of at most 30 services reported by ActivityManager has exactly this class name, so a running
     * service outside those 30 is not found.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        if ("".equals(className) || className == null) {
            return isRunning;
        }
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList) activityManager
                .getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return isRunning;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public void initAlarm() {

    }

}
