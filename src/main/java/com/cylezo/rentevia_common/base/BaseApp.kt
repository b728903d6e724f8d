/*
 * Sets up the application. onCreate initializes Common, then ARouter, creates an app-wide
 * ViewModelStore, and uses ClassUtils to find IApplicationNewDelegate implementations under two
 * package roots. The application callbacks onCreate, onTerminate, onLowMemory and onTrimMemory are
 * forwarded to those delegates. The application is itself a ViewModelStoreOwner, so
 * getAppViewModelProvider hands out ViewModels that outlive any single activity.
 */
package com.cylezo.rentevia_common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.delegate.IApplicationNewDelegate
import com.cylezo.rentevia_common.utils.ClassUtils

open class BaseApp : Application(), ViewModelStoreOwner {

    private val ROOT_PACKAGE = "com.cylezo"
    private val NEW_ROOT_PACKAGE = "com.rentevia"
    private lateinit var mAppNewDelegateList: List<IApplicationNewDelegate>
    private lateinit var mAppDelegateList: List<IApplicationNewDelegate>
    private lateinit var mAppViewModelStore: ViewModelStore
    private lateinit var mFactory: ViewModelProvider.Factory

    override fun onCreate() {
        super.onCreate()
        // Runs before initArouter, which reads Common.isAppDebug.
        Common.init(this)
        initArouter()
        mAppViewModelStore= ViewModelStore()
        // Delegates are looked up once here, and these lists are then reused by every later
        // callback.
        mAppDelegateList = ClassUtils.getObjectsWithInterface<IApplicationNewDelegate>(this, IApplicationNewDelegate::class.java, ROOT_PACKAGE)
        mAppNewDelegateList = ClassUtils.getObjectsWithInterface(this, IApplicationNewDelegate::class.java, NEW_ROOT_PACKAGE)

        // In every callback the "com.cylezo" delegates run before the "com.rentevia" ones.
        for (delegate in mAppDelegateList) {
            delegate.onCreate(this)
        }
        for (delegate in mAppNewDelegateList) {
            delegate.onCreate(this)
        }
    }
    private fun initArouter(){
        // The debug switches are turned on before ARouter.init so they take effect for it.
        if (Common.isAppDebug()){
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore
    /**
     * Builds a provider over this application's ViewModelStore, so every activity asking for a
     * given ViewModel class gets the same instance; throws ClassCastException if the activity's
     * application is not a BaseApp.
     */
    open fun getAppViewModelProvider(activity: Activity): ViewModelProvider? {
        return (activity.application as BaseApp).getAppFactory(activity)?.let {
            ViewModelProvider(applicationContext as BaseApp, it)
        }
    }
    /**
     * Returns the shared AndroidViewModelFactory for the activity's application and keeps it in
     * mFactory.
     */
    open fun getAppFactory(activity: Activity): ViewModelProvider.Factory? {
        val app = checkApplication(activity)
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(app)

        mFactory = factory
        return mFactory
    }

    /**
     * 检查Application
     */
    open fun checkApplication(activity: Activity): Application {
        // Throws IllegalStateException when the activity has no application yet.
        return activity.application
                ?: throw IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.")
    }

    override fun onTerminate() {
        super.onTerminate()
        for (delegate in mAppDelegateList) {
            delegate.onTerminate()
        }
        for (delegate in mAppNewDelegateList) {
            delegate.onTerminate()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        for (delegate in mAppDelegateList) {
            delegate.onLowMemory()
        }
        for (delegate in mAppNewDelegateList) {
            delegate.onLowMemory()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        for (delegate in mAppDelegateList) {
            delegate.onTrimMemory(level)
        }
        for (delegate in mAppNewDelegateList) {
            delegate.onTrimMemory(level)
        }
    }


}
