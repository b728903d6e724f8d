/*
 * Provides the shared setup for fragments. onCreateView inflates the layout from getContentLayout.
 * onActivityCreated stores the host activity, vibrator and display size before calling the
 * subclass's onCreated. Those fields are unset or zero until onActivityCreated, so the vibration,
 * navigation and settings helpers must not be used earlier. Unlike BaseActivity, it registers with
 * neither ActivityAndFragmentStack nor the screenshot observer.
 */
package com.cylezo.rentevia_common.base

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.ktx.showToast
import me.jessyan.autosize.AutoSizeConfig

abstract class BaseFragment : Fragment(), View.OnClickListener {
    abstract fun getContentLayout(): Int?
    abstract fun onCreated(savedInstanceState: Bundle?)

    /**
     * 当前上下文
     */
    lateinit var appCompatActivity: AppCompatActivity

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against the
        // container; a null layout id returns no view.
        if (getContentLayout() != null) {
            return View.inflate(getContext(), getContentLayout()!!, null)
        }
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        appCompatActivity = activity as AppCompatActivity
        mVibrator = appCompatActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        getSystemHeightWidth()
        AutoSizeConfig.getInstance().stop(appCompatActivity)
        // Called last, so subclasses can rely on every field above being set.
        onCreated(savedInstanceState)
    }

    fun startActivityFromARouter(path:String){
        ARouter.getInstance().build(path).navigation()
    }

    fun startActivityFromARouter(path:String,requestCode:Int){
        // The result goes to the host activity's onActivityResult, not to this fragment's.
        ARouter.getInstance().build(path).navigation(appCompatActivity, requestCode)
    }

    /**
     * 振动
     */
    fun startVibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mVibrator.vibrate(VibrationEffect.createOneShot(15, 50))
        }

    }

    private fun getSystemHeightWidth() {
        val display = appCompatActivity.windowManager.defaultDisplay
        val outPoint = Point()
        display.getSize(outPoint)
        mWidth = outPoint.x
        mHeight = outPoint.y
    }

    open fun toSystemSetting() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (intent.resolveActivity(appCompatActivity.packageManager) != null) {
            // Started from the fragment, so the result with request code 1 returns to this
            // fragment's onActivityResult.
            startActivityForResult(intent, 1)
        } else {
            showToast("该设备不支持位置服务")
        }
    }
}
