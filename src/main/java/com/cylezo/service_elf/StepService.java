/*
 * Runs as a foreground service that reads the step-counter sensor once and reports the count to
 * the server. Each start command fetches the SensorManager and registers a fresh TodayStepCounter
 * with a callback. When that callback delivers a count, the count is stored in a static field and
 * posted through the api interface if positive. The service then stops itself, which makes
 * onDestroy unregister the sensor listener. Without a step-counter sensor the service stops right
 * away.
 */
package com.cylezo.service_elf;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.service_elf.Pedometer.OnStepCounterListener;
import com.cylezo.service_elf.Pedometer.TodayStepCounter;

import io.reactivex.functions.Consumer;

/**
 * des: 计步后台服务
 */
public class StepService extends Service {
    //ACTION常量
    public static final String INTENT_ALARM_0_SEPARATE = "intent_alarm_0_separate";//凌晨0点
    public static final String INTENT_BOOT_COMPLETED = "intent_boot_completed";
    private static int CURRENT_STEP = 0;
    private static final int SAMPLING_PERIOD_US = SensorManager.SENSOR_DELAY_NORMAL;

    //计步传感器
    private SensorManager mSensorManager;
    private TodayStepCounter mStepCounter;
    //每日拆分标志
    private boolean mSeparate = false;
    //是否包含开机数据
    private boolean mBoot = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Entering the foreground here happens once per instance, before any onStartCommand.
        ForegroundNotificationUtils.startForegroundNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetched on every start command, before the listener setup that needs it.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        //注册计步传感器
        addStepCounterListener();

        // START_STICKY asks the system to recreate the service after it is killed; the restart may
        // pass a null intent, which this method never reads.
        return START_STICKY;
    }

    private void addStep(String num){
        // Posts the count with a fixed userId of "2". A successful response is ignored and
        // failures are only logged.
        RetrofitHelper.getInstance().create(api.class)
                .addStep("2", num)
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("wwdelf", "StepService  addStep failed", throwable);
                    }
                });
    }

    /**
     * 添加计步监听
     */
    private void addStepCounterListener() {
        Sensor detectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (detectorSensor == null) {
            // Without the sensor, mStepCounter stays null and the service ends.
            stopSelf();
        } else {
            if (mStepCounter != null) {
                // The previous counter is dropped first, so repeated start commands keep just one
                // listener registered.
                mSensorManager.unregisterListener(mStepCounter);
            }
            mStepCounter = new TodayStepCounter(getApplicationContext(), mOnStepCounterListener, mSeparate, mBoot);
            CURRENT_STEP = mStepCounter.getCurrentStep();
            //注册计步监听
            mSensorManager.registerListener(mStepCounter, detectorSensor, SAMPLING_PERIOD_US);
        }
    }

    //计步监听回调接口
    private OnStepCounterListener mOnStepCounterListener = new OnStepCounterListener() {

        @Override
        public void onStepCounterClean() {
        }

        @Override
        synchronized public void onChangeStepCounter(int stepCount) {
            CURRENT_STEP = stepCount;

            // Counts of zero or below are not posted.
            if (stepCount > 0){
                addStep(stepCount + "");
            }

            System.out.println("步数="+ stepCount);
            // Stopping after the first callback turns each start command into a single reading,
            // and onDestroy then releases the sensor.
            stopSelf();
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        Log.d("wwdelf",  "StepService  onBind");
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("wwdelf",  "StepService  onUnbind");
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        Log.d("wwdelf",  "StepService  onDestroy");
        super.onDestroy();
        mSensorManager.unregisterListener(mStepCounter);
    }
}
