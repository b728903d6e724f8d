/*
 * Singleton list of tracked activities; every change to the list synchronizes on the instance.
 * finishActivity ignores null, removes the activity from the list and finishes it unless it is
 * already finishing. Removing an activity that is not tracked does nothing.
 */
package com.calsalio.basic.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * SDK 页面栈。
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<Activity> activities = new Stack<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
