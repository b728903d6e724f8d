/*
 * Keeps one process-wide instance that tracks open BaseBarActivity screens and ties the chair's
 * Bluetooth link and send timer to their lifetime. init must run first, because it builds the
 * main-thread handler that postDelayedUI and runOnUiThread use and registers the lifecycle
 * callbacks. When the first tracked activity is created, BleState is attached to BleHelper and a
 * timer starts. When a destroy leaves the tracked list empty, the timer stops, the callback is
 * detached and the connection is closed. topActivity follows the most recently created or resumed
 * tracked screen and backs getTopContext.
 */
package com.rensadex.rt8720;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.rensadex.rt8720.ble.BleState;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.util.MultiLanguageUtils;
import com.cylezo.rentevia_common.utils.BleHelper;

import java.util.ArrayList;
import java.util.Timer;

public class RT8720PApp {
    private static final String TAG = "App";
    private static RT8720PApp rT8720PApp = new RT8720PApp();
    private Application app;
    private Handler handlerIO;
    private Handler handlerUI;

    private ArrayList<Activity> activities = new ArrayList<>();

    private Timer timer;

    private Activity topActivity;


    public static RT8720PApp getInstance() {
        return rT8720PApp;
    }

    /**
     * After the top activity is destroyed, this returns the Application until another tracked
     * screen is created or resumed, so callers cannot count on getting an Activity.
     */
    public Context getTopContext() {
        if (topActivity != null) {
            return topActivity;
        } else {
            return app;
        }
    }

    public void init(Context context) {
        app = (Application) context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("rt8720");
        handlerThread.start();
        this.handlerIO = new Handler(handlerThread.getLooper());
        this.handlerUI = new Handler(Looper.getMainLooper());
        app.registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseBarActivity) {
                    if (activities.size() == 0) {
                        BleHelper.INSTANCE.addBleCallback(BleState.getInstance());
                        timer = new Timer();
                        // Runs ChairManager's send task on the Timer's own thread, once at once
                        // and then every 200 ms, for as long as any tracked activity exists.
                        timer.scheduleAtFixedRate(ChairManager.getInstance().createSendTimerTask(), 0, 200);
                    }
                    activities.add(activity);
                    topActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof BaseBarActivity) {
                    topActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
                activities.remove(activity);
                // Runs on every destroy, tracked or not. The timer null check makes sure cancel
                // happens only once.
                if (activities.size() == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    BleHelper.INSTANCE.removeBleCallback(BleState.getInstance());
                    BleState.getInstance().closeConnect();
                }
            }
        });
    }

    public void postDelayedUI(Runnable run, long delayMillis) {
        handlerUI.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The catch keeps an exception from the delayed task from propagating on the main
                // thread; runOnUiThread has no such guard.
                try {
                    run.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }

    public void exit() {
        for (Activity activity : activities) {
            Log.w(TAG, "exit: " + activity.getClass().getSimpleName());
            activity.finish();
        }
    }

    public void runOnUiThread(Runnable runnable) {
        handlerUI.post(runnable);
    }


}
