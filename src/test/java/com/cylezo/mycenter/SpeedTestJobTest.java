package com.cylezo.mycenter;

import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.mycenter.activity.NetworkSpeedTestActivity;
import com.cylezo.mycenter.activity.NewAboutUsActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.utils.OSSManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/** About us: five taps on the logo open the network speed test, which downloads a file, uploads it and pings a host (the system ping). */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        // the speed test's file, upload bucket and ping host, pointed at this machine
        NetworkSpeedTestActivity.Companion.setDownloadUrl(run.server.baseUrl() + "images/network_test/download/5Mpng.png");
        NetworkSpeedTestActivity.Companion.setPingHost("127.0.0.1");
        // The OSS endpoint must not end in a slash, so replaceAll("/$", "") strips one slash at
        // the end: a base URL ending in "/" loses that slash, and one without a slash is left as
        // it is.
        OSSManager.INSTANCE.setEndPoint(run.server.baseUrl().replaceAll("/$", ""));
        shadowOf(run.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // mkdirs also creates any missing parents; its result is ignored, so a directory that
        // already exists is fine.
        new File(Environment.getExternalStorageDirectory(), "com.cylezo.rentevia/image").mkdirs();
    }

    @After
    public void tearDown() {
        // Destroys every activity the run started, newest first, so the speed test screen cannot
        // outlive this test.
        run.close();
    }

    @Test
    public void logoRevealsTheSpeedTestWhichDownloadsUploadsAndPings() throws Exception {
        ARouter.getInstance().build("/moduleMyCenter/NewAboutUsActivity").navigation();
        until(run, () -> run.top() instanceof NewAboutUsActivity, 10000);
        NewAboutUsActivity about = (NewAboutUsActivity) run.top();
        // AppRun.texts collects only visible, non-empty TextViews, so a match means the version
        // line is actually on screen.
        assertTrue(AppRun.texts(about).stream().anyMatch(t -> t.startsWith("版本号：")));
        View entry = about.findViewById(R.id.wifi_test_rl);
        assertEquals(View.GONE, entry.getVisibility());
        View logo = about.findViewById(R.id.rentevia_logo);
        // Only ACTION_DOWN events are sent, each with its own uptimeMillis stamp; the entry must
        // still be GONE before the loop and VISIBLE right after the fifth touch.
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        until(run, () -> run.top() instanceof NetworkSpeedTestActivity, 10000);

        NetworkSpeedTestActivity test = (NetworkSpeedTestActivity) run.top();
        tap(test.getWindow().getDecorView(), R.id.start_test_btn);
        // The upload field holds digits only once the upload has finished, so this wait also
        // covers the download that runs before it.
        until(run, () -> ((TextView) test.findViewById(R.id.wifi_upload_speed_value)).getText().toString().matches("\\d+"), 20000);
        assertTrue(run.server.log.contains("GET /images/network_test/download/5Mpng.png"));
        byte[] uploaded = null;
        // Scans the whole "oss" collection and keeps the last key under the Android_ upload
        // prefix; if none matches, uploaded stays null and assertArrayEquals fails.
        for (Map.Entry<String, Object> e : run.server.collection("oss").entrySet()) {
            if (e.getKey().startsWith("example-bucket/images/network_test/upload/Android_")) uploaded = (byte[]) e.getValue();
        }
        assertArrayEquals(downloaded(), uploaded);
        String down = ((TextView) test.findViewById(R.id.wifi_download_speed_value)).getText().toString();
        String up = ((TextView) test.findViewById(R.id.wifi_upload_speed_value)).getText().toString();
        assertTrue(down, down.matches("\\d+"));
        assertTrue(up, up.matches("\\d+"));
        // the ping of this machine, off the main thread: no loss, and the delay as avg/max/mdev
        until(run, () -> !"--".equals(((TextView) test.findViewById(R.id.wifi_lost_value)).getText().toString()), 10000);
        assertEquals("0%", ((TextView) test.findViewById(R.id.wifi_lost_value)).getText().toString());
        String delay = ((TextView) test.findViewById(R.id.wifi_delay_value)).getText().toString();
        // The delay must be three dot-or-digit numbers joined by slashes and followed by " ms",
        // for example "0.05/0.07/0.01 ms".
        assertTrue(delay, delay.matches("[\\d.]+/[\\d.]+/[\\d.]+ ms"));
    }

    /** What the stand-in serves as the speed test's file. */
    private byte[] downloaded() throws Exception {
        // The field is read by reflection with get(null), which only works because it is static;
        // setAccessible lets the test read it even though it is not public.
        java.lang.reflect.Field f = Class.forName("com.cylezo.standin.FamilyEndpoints").getDeclaredField("SPEED_TEST_FILE");
        f.setAccessible(true);
        return (byte[]) f.get(null);
    }
}
