// Stand-in for flutter_boost 3 (not served by any registry here): routes page requests to the app's delegate and tracks the top activity.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * No Dart side runs. open(...) hands a Flutter page to the delegate's pushFlutterRoute, as the
 * real open does; pushNativeRouteFromFlutter does what the engine does when a Flutter page asks
 * for a native page (the delegate's pushNativeRoute). Events sent to Flutter are kept so that
 * they can be read back.
 */
public class FlutterBoost {
    private static final int MAX_SENT_EVENTS = 50;
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private Application application;
    private final List<Activity> activities = new ArrayList<>();
    private final List<Map.Entry<String, Map<Object, Object>>> sentEvents = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks activityTracker =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activities.remove(activity);
                    activities.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    activities.remove(activity);
                    activities.add(activity);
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
                    activities.remove(activity);
                }
            };

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        if (this.application != application) {
            if (this.application != null) {
                this.application.unregisterActivityLifecycleCallbacks(activityTracker);
            }
            activities.clear();
            application.registerActivityLifecycleCallbacks(activityTracker);
            this.application = application;
        }
        this.delegate = delegate;
        this.engine = new FlutterEngine(application);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    /** The activity created or resumed last that is not yet destroyed; null when there is none. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void open(String pageName, Map<String, Object> arguments) {
        open(new FlutterBoostRouteOptions.Builder().pageName(pageName).arguments(arguments).build());
    }

    public void open(FlutterBoostRouteOptions options) {
        requireDelegate().pushFlutterRoute(options);
    }

    /**
     * Stand-in only: what the engine does when a Flutter page asks for a native page. The delegate's
     * pushNativeRoute gets the page name and arguments.
     */
    public void pushNativeRouteFromFlutter(String pageName, Map<String, ?> arguments) {
        requireDelegate().pushNativeRoute(
                new FlutterBoostRouteOptions.Builder().pageName(pageName).arguments(arguments).build());
    }

    public void sendEventToFlutter(String key, Map<Object, Object> args) {
        synchronized (sentEvents) {
            sentEvents.add(new AbstractMap.SimpleImmutableEntry<>(key, args));
            if (sentEvents.size() > MAX_SENT_EVENTS) {
                sentEvents.remove(0);
            }
        }
    }

    /** Stand-in only: the events sent to Flutter, oldest first (the last 50). */
    public List<Map.Entry<String, Map<Object, Object>>> sentEvents() {
        synchronized (sentEvents) {
            return Collections.unmodifiableList(new ArrayList<>(sentEvents));
        }
    }

    private FlutterBoostDelegate requireDelegate() {
        if (delegate == null) {
            throw new IllegalStateException("FlutterBoost.setup has not been called");
        }
        return delegate;
    }
}
