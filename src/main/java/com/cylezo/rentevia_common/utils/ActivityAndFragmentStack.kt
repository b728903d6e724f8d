/*
 * Keeps app-wide lists of live activities and fragments so that code anywhere can check for, list
 * or close screens. Activities must call `addActivity` when created and `removeActivity` when
 * destroyed so the list matches what is on screen. Every close and lookup matches activities by
 * simple class name. The actual closing is done by the private `finish` guard. Fragments are only
 * stored and returned here.
 */
package com.cylezo.rentevia_common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.Fragment
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.myLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

object ActivityAndFragmentStack {
    /**
     * Iteration runs over a snapshot, so activities removed in `removeActivity` while a close loop
     * is running do not disturb that loop.
     */
    var activityList = CopyOnWriteArrayList<Activity>()//维护的Activity列表
    var fragmentList = CopyOnWriteArrayList<Fragment>()//维护的fragment列表

    private var currentActivity: Activity? = null //用于保存正在显示的Activity

    //设置当前的activity
    @JvmStatic
    fun setCurrentActivity(activity: Activity) {
        this.currentActivity = activity
    }


    //添加Activity到堆栈
    @JvmStatic
    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    // 在acticity的destory的方法中将Activity删除
    @JvmStatic
    fun removeActivity(activity: Activity) {
        activityList.remove(activity)
        // This uses an identity comparison, so only that exact instance clears the current
        // activity.
        if (currentActivity === activity) currentActivity = null
    }


    //打印当前任务栈顶的Activity名字，返回最后加入的Activity
    @JvmStatic
    fun getFirstActivity(): Activity? {
        // The class name of the system's top task is only logged. The return value comes from the
        // app's own list, and the two may differ.
        val am = Common.context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // get the info from the currently running task
        val taskInfo = am.getRunningTasks(1)
        val componentInfo =
            taskInfo[0].topActivity
        val currentClassName = componentInfo!!.shortClassName
        myLog("currentClassName:$currentClassName")
        return activityList.lastOrNull()
    }

    //添加fragment
    @JvmStatic
    fun addFragment(index: Int, fragment: Fragment) {

        // An index past the end appends the fragment. An index equal to the size also appends,
        // through `add(index)`. A negative index throws `IndexOutOfBoundsException`.
        if (index > fragmentList.size) {
            fragmentList.add(fragment)
        } else {
            fragmentList.add(index, fragment)
        }
    }

    //得到所有的fragment
    @JvmStatic
    fun getAllFragment(): List<Fragment> {
        // This returns the live list, not a copy, so callers see later additions.
        return fragmentList
    }

    /**
     * 通过名字判断当栈中是否包含该Activity
     *
     * @param clazz
     * @return
     */
    @JvmStatic
    fun isContains(clazz: Class<*>): Boolean {
        val activityName = clazz.simpleName
        var result = false
        // This matches on simple name only, so classes with the same simple name in different
        // packages count as present. The loop does not stop at the first match.
        for (activity in activityList) {
            if (activity.javaClass.simpleName == activityName) {
                result = true
            }
        }
        return result
    }


    /*
     * 功能：退出所有Activity
     */
    @JvmStatic
    fun finishAll() {
        // If finishing any activity throws, the rest are skipped and the error is only printed.
        try {
            for (activity in activityList) {
                finish(activity)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 除了传入的class名字,排除指定的activity名字,其它栈中全部关闭
     *
     * @param clazz
     */
    @JvmStatic
    fun finishOther(clazz: Class<*>) {
        // Every instance of the kept class survives, and all other classes are closed.
        activityList.filter {
            it.javaClass.simpleName != clazz.simpleName
        }.forEach {
            finish(it)
        }
    }


    /**
     * 除了传入的activity名字,排除指定的activity名字,其它栈中全部关闭
     *
     * @param activity
     */
    @JvmStatic
    fun finishOther(activity: Activity) {
        activityList.filter {
            it.javaClass.simpleName != activity.javaClass.simpleName
        }.forEach {
            finish(it)
        }
    }


    /**
     * @param activity 功能：关闭指定的activity
     */
    @JvmStatic
    fun finishActivity(activity: Activity) {
        // Only the passed activity itself is finished. The filter just checks whether something
        // with its simple name is in the list. Repeated matches do nothing extra because `finish`
        // skips an activity already finishing.
        activityList.filter {
            it.javaClass.simpleName == activity.javaClass.simpleName
        }.forEach {
            finish(activity)
        }
    }

    /**
     * @param activityName 通过名字来关闭指定activity
     */
    @JvmStatic
    fun finishActivityByName(activityName: String) {
        activityList.filter {
            it.javaClass.simpleName == activityName
        }.forEach {
            finish(it)
        }
    }

    /**
     * 通过字节码关闭指定类型的activity
     *
     * @param clazz
     */
    @JvmStatic
    fun finishActivity(clazz: Class<*>) {
        activityList.filter {
            it.javaClass.simpleName == clazz.simpleName
        }.forEach {
            finish(it)
        }
    }


    // 关闭目标actiivty
    @JvmStatic
    private fun finish(activity: Activity) {
        // This avoids calling `finish` again on an activity whose close is already under way.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

}
