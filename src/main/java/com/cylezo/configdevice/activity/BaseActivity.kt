/*
 * Portrait-only base activity that fixes the setup order for its subclasses: content layout, then
 * create, then listeners, then status bar.
 */
package com.cylezo.configdevice.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : com.cylezo.common.base.BaseActivity() {

    /**
     * Renames the generated getter so it does not clash with the explicit getActivity() below,
     * which has the same JVM signature.
     */
    @get:JvmName("activityProperty")
    lateinit var activity: AppCompatActivity

    /** The same activity, in the call form that subclasses use. */
    fun getActivity(): AppCompatActivity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Set before setContentView and create, so subclass code in those steps can use it;
        // reading it any earlier throws, because the property is lateinit.
        activity = this
        setContentView(setLayout())
        create(savedInstanceState)
        setListener()
        setStatusBar()
    }

    /**
     * Works only after onCreate has assigned activity.
     */
    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(activity, clazz))
    }


    abstract fun setLayout(): Int

    abstract fun create(savedInstanceState: Bundle?)

    abstract fun setListener()

}
