/*
 * Keeps a step-counter sensor listener, a daily broadcast and a ten-minute save cycle running
 * inside a daemon work service. needStartWorkService must run before startWork, because it sets
 * the SensorManager that the listener setup and stopWork both use. startWork registers the
 * listener and arms a one-shot timer that sends the first broadcast and then starts a 24-hour
 * interval. It also starts a periodic save. stopWork disposes all three subscriptions, unregisters
 * the listener and saves. The listener, the timer and the save cycle are each skipped when their
 * field is already set, so repeated startWork calls do not duplicate them.
 */
package com.cylezo.service_elf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.cylezo.service_elf.Pedometer.TodayStepCounter;
import com.cylezo.service_elf.daemon.work.AbsWorkService;
import com.cylezo.service_elf.utils.DateUtils;
import com.cylezo.service_elf.utils.JobWorkUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MainWorkService extends AbsWorkService {

    /**
     * Holds the timer for the first broadcast. It stays non-null after firing, so a later
     * startWork will not arm it again until stopWork clears it.
     */
    private Disposable mDisposableTimer;
    /**
     * Holds the ten-minute save cycle. Disposing it also triggers a save through doOnDispose.
     */
    private Disposable mDisposableStep;
    /**
     * Holds the daily broadcast interval, which is only created once the first timer has fired.
     */
    private Disposable mDisposableSleep;

    //计步传感器
    private SensorManager mSensorManager;
    /**
     * Null until a step-counter sensor is found, and stays null on devices without one.
     */
    private TodayStepCounter mStepCounter;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int.
     */
    private static final int SLEEP_NOTIFY_PERIOD = 24*60*60*1000;//周期
    /**
     * The leading space joins this to a yyyy-MM-dd date, so the result matches the yyyy-MM-dd
     * HH:mm:ss pattern parsed in getTimeTask.
     */
    private static final String SLEEP_NOTIFY_TIME = " 15:55:02";

    /**
     * Static, so one value is shared by every instance. It is refreshed from the counter each time
     * the listener setup runs.
     */
    private static int CURRENT_STEP = 0;
    private static final int RECORD_STEP_PERIOD = 10*60*1000;//每10分钟采集一次数据

    /**
     * A SensorManager delay constant, passed where registerListener takes its sampling rate.
     */
    private static final int SAMPLING_PERIOD_US = SensorManager.SENSOR_DELAY_NORMAL;


    //每日拆分标志
    private boolean mSeparate = false;
    //是否包含开机数据
    private boolean mBoot = false;

    @Override
    public Boolean needStartWorkService() {

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        return true;
    }

    @Override
    public Boolean isWorkRunning() {
        // Returns false until the first daily broadcast has created mDisposableSleep, even while
        // the save cycle is already running.
        return mDisposableStep != null && !mDisposableStep.isDisposed() &&
                mDisposableSleep != null && !mDisposableSleep.isDisposed();
    }

    @Override
    public IBinder onBindService(Intent intent, Void aVoid) {
        // The default Handler has no handleMessage override, so messages sent through this binder
        // are ignored. It is tied to the Looper of the calling thread.
        return new Messenger(new Handler()).getBinder();
    }

    @Override
    public void onServiceKilled() {
        saveData();
        Log.d("wwdelf", "onServiceKilled --- 保存数据到磁盘");
    }

    @Override
    public void stopWork() {
        // Each subscription is disposed only if it is still live, and nulled either way, so the
        // matching null guard in startWork will recreate it.
        if (mDisposableStep != null && !mDisposableStep.isDisposed()) {
            mDisposableStep.dispose();
        }
        mDisposableStep = null;

        if (mDisposableSleep != null && !mDisposableSleep.isDisposed()) {
            mDisposableSleep.dispose();
        }
        mDisposableSleep = null;

        if (mDisposableTimer != null && !mDisposableTimer.isDisposed()) {
            mDisposableTimer.dispose();
        }
        mDisposableTimer = null;

        // Unregister before nulling, otherwise the sensor would keep delivering to a counter this
        // service no longer references.
        if (mStepCounter != null) {
            mSensorManager.unregisterListener(mStepCounter);
            mStepCounter = null;
        }
        saveData();
    }

    /** 发包通知  */
    private void sendNotify(){
        Intent intent = new Intent("com.rentevia.ACTION_NOTIFY_SLEEP");
        sendBroadcast(intent);
    }


    /** 距离下一次睡眠通知的毫秒数 */
    private Long getTimeTask(){
        Long currentTime = System.currentTimeMillis();
        String time = DateUtils.getCurrentDate("yyyy-MM-dd") + SLEEP_NOTIFY_TIME;
        long start = DateUtils.getDateMillis(time, "yyyy-MM-dd HH:mm:ss");
        // Returns the gap to today's notify time, or, once that time has passed, the gap to the
        // same time tomorrow. At 16:55:02 the elapsed hour gives 86,400,000 − 3,600,000 =
        // 82,800,000 ms. At 14:55:02 the result is 3,600,000 ms, and at exactly 15:55:02 it is 0.
        if (currentTime > start) {
            Long ret = SLEEP_NOTIFY_PERIOD - (currentTime - start);
            Long time2 = Long.valueOf(ret / 1000);
            return ret;
        } else {
            Long time2 = Long.valueOf((start-currentTime)/1000);
            return start-currentTime;
        }
    }

    private String getTodayDate(){
        return DateUtils.getCurrentDate("yyyy-MM-dd");
    }

    /*********************************计步监听start********************************************/

    /**
     * 监听计步传感器，同步数据
     */
    private void addStepCounterListener() {

        // The listener is already registered, so only the shared step value is refreshed and no
        // second listener is added.
        if (mStepCounter != null){
            CURRENT_STEP = mStepCounter.getCurrentStep();
            return;
        }

        Sensor detectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // With no step-counter sensor, nothing is registered and mStepCounter stays null.
        if (detectorSensor == null) {
            return;
        }
        // No step callback is passed here; readings reach the counter only through the sensor
        // registration below.
        mStepCounter = new TodayStepCounter(getApplicationContext(), null, mSeparate, mBoot);
        CURRENT_STEP = mStepCounter.getCurrentStep();
        //注册计步监听
        mSensorManager.registerListener(mStepCounter, detectorSensor, SAMPLING_PERIOD_US);
    }

    //保存计步数据
    private void saveData(){
        // Picks one of two persistence paths depending on JobWorkUtils.isUploadStep().
        if (JobWorkUtils.isUploadStep()) {
            saveDb();
        } else {
            saveServiceDb();
        }
    }

    private void saveDb() {
    }

    private void saveServiceDb() {

    }
    /**********************************监听end*******************************************/

    @Override
    public void startWork() {
        Log.d("wwdelf-work","检查磁盘中是否有上次销毁时保存的数据");

        addStepCounterListener();//计步监听

        //发包
        if (mDisposableTimer == null) {
            Log.d("wwdelf-work","发布任务");
            // Observable.timer and interval run on RxJava's computation scheduler by default, so
            // sendNotify and saveData execute off the main thread.
            mDisposableTimer =
                    Observable.timer(getTimeTask(), TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    sendNotify();// 发送睡眠通知
                                    // After the first notify, the broadcast repeats once per day
                                    // until stopWork disposes this.
                                    mDisposableSleep = Observable.interval(SLEEP_NOTIFY_PERIOD, TimeUnit.MILLISECONDS)
                                            .doOnDispose(new Action() {
                                                @Override
                                                public void run() throws Exception {
                                                }
                                            })
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    sendNotify(); // 发送睡眠通知
                                                }
                                            });
                                }
                            });
        }

        //计步 保存数据
        if(mDisposableStep == null){
            // The first save comes ten minutes after start, not at once, because interval waits
            // one full period before its first tick.
            mDisposableStep = Observable.interval(10, TimeUnit.MINUTES)
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d("wwdelf", " -- doOnDispose ---  取消订阅 .... ");
                            // Saving on dispose means stopWork, or any other disposal, flushes the
                            // latest data.
                            saveData();
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            saveData();
                        }
            });
        }
    }
}
