package com.cylezo.rentevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.calsalio.basic.AppDelegate;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.rentevia_common.net.NetUrl;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.cylezo.standin.RestStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app as its host would: the server stand-in, then activities started one after the other as the app asks. */
public final class AppRun {
    public final RestStandIn server = RestStandIn.start();
    public final List<Activity> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppRun() {
        server.log.clear(); // each run reads the calls of its own
        pointAtServer();
        // ARouter initialises once per process and keeps the first test's Application; navigation without a
        // context must reach this test's Application, as it would in the one process of the app
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's own debug server setting, pointed at the server stand-in: a debuggable app with
     * SharedPreferences "rentevia" service_ip = 7 (custom) and custom_ip = its URL, which
     * SplashActivity.setServer() reads; and the same fields set directly, as setServer() sets them,
     * for a run that starts behind the splash; the vendor cloud's host setting too.
     */
    private void pointAtServer() {
        String url = server.baseUrl();
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit()
                .putInt("service_ip", 7).putString("custom_ip", url).commit();
        NetUrl.INSTANCE.setCustomUrl(url);
        NetUrl.INSTANCE.setSERVICE_TYPE(7);
        NetManager.INSTANCE.setCustomUrl(url);
        NetManager.SERVICE_TYPE = 7;
        ServiceCreator.INSTANCE.reset();
        RetrofitHelper.Companion.reset();
        AppDelegate.setHost(url);
        AppDelegate.loadHost(app());
    }

    /** Starts an activity and follows every activity it starts, letting main-thread time pass. */
    public Activity launch(Intent intent, long millis) throws Exception {
        start(intent);
        follow(millis);
        return top();
    }

    public Activity top() {
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /** Lets time pass on the main looper (with real time for background threads) and starts what the app asked for. */
    public void follow(long millis) throws Exception {
        long steps = Math.max(1, millis / 100);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) return; // an implicit intent (browser, settings) goes to another app
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // singleTask / singleTop / CLEAR_TOP: the running instance gets the intent, as Android does
        int mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (c.get().getClass() != cls || c.get().isFinishing()) continue;
            boolean top = i == controllers.size() - 1;
            if (!clearTop && !(top && mode == ActivityInfo.LAUNCH_SINGLE_TOP)) break;
            for (int j = controllers.size() - 1; j > i; j--) controllers.get(j).get().finish();
            c.newIntent(intent);
            return;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        controllers.add(c);
        started.add(c.get());
        c.setup();
    }

    /** Destroys what the run started, newest first, so that no screen outlives its test. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already went away on its own
            }
        }
        controllers.clear();
    }

    /** The texts shown by the activity and by the latest dialog, in view order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        if (a != null) collect(a.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
