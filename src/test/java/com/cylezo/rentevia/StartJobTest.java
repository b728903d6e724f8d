package com.cylezo.rentevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cylezo.rentevia.activity.SplashActivity;
import com.cylezo.rentevia_common.ktx.SpKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start from the launcher: App, then the splash, whose signature check (no release key here) ends it. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void launcherOpensTheSplashWhichStopsAtTheSignatureCheck() throws Exception {
        AppRun run = new AppRun();
        assertTrue(run.app() instanceof App);
        Activity splash = run.launch(run.app().getPackageManager().getLaunchIntentForPackage(run.app().getPackageName()), 15000); // the checks run 2 s (real time) after the start
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(splash.isFinishing());
        assertEquals("当前应用签名校验失败，无法正常运行", ShadowToast.getTextOfLatestToast());
        assertEquals(1, run.started.size()); // the main screen is not opened
        assertFalse(SpKt.getBooleanByShared("ALLOW"));
        run.close();
    }
}
