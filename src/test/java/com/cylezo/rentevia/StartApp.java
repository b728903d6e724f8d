package com.cylezo.rentevia;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: creates App from the manifest, starts the server stand-in, launches the
 * launcher activity (or -Dscreen=<activity class>), lets start-up run, prints the screen reached and its
 * texts, and saves target/screen.png. Not a test (surefire runs it only when named with -Dtest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppRun run = new AppRun();
        System.out.println("server stand-in: " + run.server.baseUrl());
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = run.app().getPackageManager().getLaunchIntentForPackage(run.app().getPackageName());
        } else {
            com.cylezo.common.App.MyApplication.isRestart = false; // behind the splash, as it leaves it
            intent = new Intent().setComponent(new ComponentName(run.app(), screen));
        }
        Activity top = run.launch(intent, Long.getLong("millis", 5000));
        System.out.println("activities started: ");
        for (Activity a : run.started) System.out.println("  " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
        System.out.println("screen reached: " + (top == null ? "none" : top.getClass().getName()));
        System.out.println("texts: " + AppRun.texts(top));
        System.out.println("server calls: " + run.server.log);
        if (top != null) {
            File png = new File("target/screen.png");
            AppRun.png(top, png);
            System.out.println("saved " + png.getAbsolutePath());
        }
    }
}
