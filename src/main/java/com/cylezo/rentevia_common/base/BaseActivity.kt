/*
 * Provides the shared setup for activities. onCreate stores the activity, vibrator and display
 * size, and registers the activity with ActivityAndFragmentStack and the screenshot observer. It
 * then applies the status bar, sets the layout, builds data binding for BaseMvvmActivity
 * subclasses, and only then calls the subclass's onCreated. onResume marks it as the current
 * activity, and onDestroy undoes both registrations. The other methods help with navigation
 * through ARouter, location checks, vibration and package info.
 */
package com.cylezo.rentevia_common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jaeger.library.StatusBarUtil
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.screenshot.ScreenShotFileObserver
import com.cylezo.rentevia_common.screenshot.ScreenShotFileObserverManager
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import me.jessyan.autosize.AutoSizeConfig

/**
 * Subclasses must supply getContentLayout, onCreated and onClick, and they receive screenshot
 * callbacks once onCreate has registered them.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, ScreenShotFileObserver.ScreenShotLister {

    /**
     * 当前上下文
     */
    @get:JvmName("activityProperty")
    lateinit var activity: AppCompatActivity

    /** The same activity, in the call form that subclasses use. */
    fun getActivity(): AppCompatActivity = activity

    /**
     *系统振动器
     */
    lateinit var mVibrator: Vibrator

    /**
     *系统宽度
     */
    var mWidth = 0

    /**
     *系统高度
     */
    var mHeight = 0

    /**
     * 获取布局id
     */
    abstract fun getContentLayout(): Int?

    /**
     * 设置控件
     */
    abstract fun onCreated(savedInstanceState: Bundle?)

    open fun initDataBinding(){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, because every later step reads activity; reading it before onCreate throws
        // UninitializedPropertyAccessException.
        activity = this
        mVibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        getSystemHeightWidth()
        AutoSizeConfig.getInstance().stop(activity)
        ActivityAndFragmentStack.addActivity(activity)
        setStatusBar()
        // A null layout id leaves the content unset, for subclasses that build their views in
        // onCreated.
        getContentLayout()?.let {
            setContentView(it)
        }
        // Runs after the plain setContentView above, so for MVVM subclasses the data binding sets
        // the content again and binding is ready when onCreated runs.
        if (this is BaseMvvmActivity<*>) {
            initDataBinding()
        }
        onCreated(savedInstanceState)
        // Registered after the subclass setup; onDestroy unregisters it.
        ScreenShotFileObserverManager.registerScreenShotFileObserver(this)
    }

    override fun beganScreenShot(path: String?) {
    }

    override fun finshScreenShot(path: String?) {
        runOnUiThread {

        }

    }

    /**
     * Fills mWidth and mHeight in pixels from Display.getSize; both stay 0 until onCreate calls
     * this.
     */
    private fun getSystemHeightWidth() {
        val display = windowManager.defaultDisplay
        val outPoint = Point()
        display.getSize(outPoint)
        mWidth = outPoint.x
        mHeight = outPoint.y
    }

    /**
     * Starts clazz with a plain explicit intent and no extras.
     */
    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(activity, clazz))
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the stack's current activity is whichever
        // activity resumed last.
        ActivityAndFragmentStack.setCurrentActivity(activity)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the two registrations made in onCreate.
        ScreenShotFileObserverManager.unregisteScreenShotFileObserver(this)
        ActivityAndFragmentStack.removeActivity(activity)
    }

    fun startActivityFromARouter(path:String){
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * Launches for a result, which comes back to this activity's onActivityResult with
     * requestCode.
     */
    fun startActivityFromARouter(path:String,requestCode:Int){
        ARouter.getInstance().build(path).navigation(activity, requestCode)
    }

    /**
     * 设置状态栏布局
     */
    protected open fun setStatusBar() {
        // Makes the status bar fully transparent (alpha 0) with no view offset, then switches it
        // to dark mode; subclasses can override setStatusBar to change this.
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null)
        StatusBarUtil.setDarkMode(activity)
    }

    /**
     * Property form of isLocationEnabled(); JvmName keeps its getter from clashing on the JVM with
     * the function of the same name.
     */
    val isLocationEnabled: Boolean
        @JvmName("locationEnabled")
        get() = isLocationEnabled()

    @SuppressWarnings("SwitchIntDef")
    fun isLocationEnabled(): Boolean {
        // From KitKat on, any location mode other than LOCATION_MODE_OFF counts as enabled, and a
        // missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            var locationMode = 0
            try {
                locationMode = Settings.Secure.getInt(activity.contentResolver, Settings.Secure.LOCATION_MODE)
                return when (locationMode) {
                    Settings.Secure.LOCATION_MODE_OFF -> false
                    else -> true
                }
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
        } else {
            // Before KitKat, location counts as enabled when the allowed-providers list is neither
            // null nor empty.
            val locationProviders = Settings.Secure.getString(activity.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }

    }

    /**
     * 获取App版本信息
     */
    open fun getAppVersion(): PackageInfo? {
        var info: PackageInfo? = null
        try {
            // Looks up the fixed package "com.cylezo.rentevia", not the running package; if that
            // lookup throws, the exception is logged and null is returned.
            info = packageManager.getPackageInfo(
                    "com.cylezo.rentevia", PackageManager.GET_ACTIVITIES)
            if (info == null) return null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return info
    }


    /**
     * 振动
     */
    open fun startVibrate() {
        // Below Android O this does nothing; from O it vibrates once for 15 ms at amplitude 50 on
        // the 1 to 255 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mVibrator.vibrate(VibrationEffect.createOneShot(15, 50))
        }

    }

    /**
     * Opens the system location settings with request code 1 when some activity can handle the
     * intent; otherwise it shows a toast saying the device does not support location services.
     */
    open fun toSystemSetting() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 1)
        } else {
            showToast("该设备不支持位置服务")
        }
    }




}
