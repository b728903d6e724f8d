/*
 * Keeps an ordered map from each registered lifecycle class to its instance, which stays null
 * until created. Every method locks the manager, and creation and termination follow registration
 * order.
 */
package com.calsalio;

import android.app.Application;

import com.calsalio.sdk.IHLifeCycle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理各子库的生命周期：register 登记，onCreate 时创建尚未创建的并调用其 onCreate，
 * onTerminate 时调用全部的 onTerminate 并清空，之后可重新 onCreate。
 */
public class LibraryLifeCycleManager {
    private static LibraryLifeCycleManager instance;
    private final Map<Class<? extends IHLifeCycle>, IHLifeCycle> lifeCycles = new LinkedHashMap<>();

    public static synchronized LibraryLifeCycleManager getInstance() {
        if (instance == null) {
            instance = new HLifeCycleManager();
        }
        return instance;
    }

    public synchronized void register(Class<? extends IHLifeCycle> clazz) {
        // Null and repeated classes are ignored.
        if (clazz != null && !lifeCycles.containsKey(clazz)) {
            lifeCycles.put(clazz, null);
        }
    }

    public synchronized void onCreate(Application application) {
        for (Map.Entry<Class<? extends IHLifeCycle>, IHLifeCycle> entry : lifeCycles.entrySet()) {
            if (entry.getValue() == null) {
                try {
                    IHLifeCycle lifeCycle = entry.getKey().getConstructor().newInstance();
                    // The instance is stored before its onCreate runs, so one whose onCreate
                    // throws is kept. A failing constructor leaves null, and that class is tried
                    // again on the next onCreate.
                    entry.setValue(lifeCycle);
                    lifeCycle.onCreate(application);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void onTerminate() {
        for (IHLifeCycle lifeCycle : lifeCycles.values()) {
            if (lifeCycle != null) {
                lifeCycle.onTerminate();
            }
        }
        // Clearing drops the registrations as well, so a later onCreate only builds classes that
        // are registered again.
        lifeCycles.clear();
    }
}
