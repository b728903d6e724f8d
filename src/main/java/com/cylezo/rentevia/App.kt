/*
 * Starts the app by handing its context to Common, setting up FlutterBoost with a delegate, and
 * registering itself for activity lifecycle callbacks. The delegate sends native routes to
 * FlutterAction and opens Flutter routes in MainFlutterBoostActivity on the cached engine. Through
 * the callbacks it listens for screenshots only while an AppCompatActivity is resumed, starting on
 * resume and stopping on pause. When isRestart is set, a newly created Flutter container is
 * replaced by a fresh SplashActivity task.
 */
package com.cylezo.rentevia

import android.Manifest.permission
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.rentevia.music.music.MusicManager
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.cylezo.common.App.MyApplication
import com.cylezo.rentevia.activity.MainFlutterBoostActivity
import com.cylezo.rentevia.activity.SplashActivity
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.screenshot.ScreenShotDialog
import com.cylezo.rentevia_common.screenshot.ScreenShotListenManager
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

open class App: MyApplication(), Application.ActivityLifecycleCallbacks {

    private var screenShotListenManager: ScreenShotListenManager? = null

    /**
     * Common gets the context before FlutterBoost setup, and before any lifecycle callback can
     * reach this class.
     */
    override fun onCreate() {
        super.onCreate()
        Common.setContext(this)
        initFlutterEngine()
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this reset does not run
     * on real devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        MusicManager.reset()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    private fun initFlutterEngine() {
        // The trailing empty lambda is the setup completion callback, which does nothing here.
        FlutterBoost.instance().setup(
            this,
            object : FlutterBoostDelegate {
                override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                    FlutterAction.flutterToNative(options, this@App)
                }

                override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                    // The intent reuses the cached engine, and destroyEngineWithActivity(false)
                    // keeps that engine alive after the page closes. The route's page name and
                    // arguments become the container's url and url params.
                    val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
                        MainFlutterBoostActivity::class.java
                    )
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url(options.pageName())
                        .urlParams(options.arguments())
                        .build(FlutterBoost.instance().currentActivity())
                    // NEW_TASK is required because this starts the activity from the Application
                    // context, which has no task of its own.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        ) {}
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The check is a substring match on the fully qualified class name, so any class whose
        // name contains this text triggers it.
        if (isRestart && activity.javaClass.name.contains("MainFlutterBoostActivity")) {
            // Finishes every tracked activity and the current FlutterBoost activity, then
            // relaunches SplashActivity. It uses CLEAR_TOP together with NEW_TASK because the
            // start comes from the Application context.
            ActivityAndFragmentStack.finishAll()
            FlutterBoost.instance().currentActivity().finish()
            val intent = Intent(this, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            myLog("ACTIVITY创建", activity.javaClass.name)
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    /**
     * Limited to AppCompatActivity because the screenshot dialog is shown through its
     * supportFragmentManager.
     */
    override fun onActivityResumed(activity: Activity) {
        if (activity is AppCompatActivity) {
            startScreenShotListen(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is AppCompatActivity) {
            stopScreenShotListen(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * Every resume creates a new manager and overwrites the field, so a later stop only reaches
     * the most recent instance. If permission is missing, the previous manager stays in the field
     * untouched.
     */
    private fun startScreenShotListen(activity: AppCompatActivity) {
        if (
            ContextCompat.checkSelfPermission(
                activity,
                permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            screenShotListenManager = ScreenShotListenManager.newInstance(activity)
            screenShotListenManager?.setListener {
                // The dialog captures the activity that was resumed when listening began and is
                // shown through that activity's fragment manager.
                ScreenShotDialog(it, 150)
                    .show(activity.supportFragmentManager, "")
            }
            screenShotListenManager?.startListen()
        }
    }

    /**
     * Uses the same permission check as the start method, so stopping is skipped whenever
     * WRITE_EXTERNAL_STORAGE is not granted at pause time.
     */
    private fun stopScreenShotListen(activity: AppCompatActivity) {
        if (
            ContextCompat.checkSelfPermission(
                activity,
                permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            screenShotListenManager?.stopListen()
        }
    }

}
