/*
 * Walks both agreement screens in one Robolectric test. First come the T10 Pro screen's agreement
 * link, its add button that stays disabled until the box is ticked, and the Wi-Fi screen that
 * button opens. Then comes the monitor mattress screen, where an unticked click leaves that screen
 * on top. Each step's result is read from run.top() after run.follow.
 */
package com.cylezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.device.activity.ProtocolWebActivity;
import com.cylezo.device.activity.SleepMonitorMattressActivity;
import com.cylezo.device.activity.T10ProProtocolActivity;
import com.cylezo.rentevia.AppRun;
import com.rentevia.config_wifi.activity.ScanWifiListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service agreement before Wi-Fi setup (add screen's T10 Pro / sleep monitor mattress tiles): the agreement text
 * opens the agreement page; T10 Pro's add button stays disabled until the box is ticked, the monitor mattress's refuses
 * until then; once accepted, Wi-Fi setup opens for that model.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementJobTest {
    private AppRun run;

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void wifiSetupOpensOnlyOnceTheAgreementIsAccepted() throws Exception {
        run = new AppRun();
        // as NewAddDeviceActivity's "t10Pro" tile opens it
        ARouter.getInstance().build("/moduleDevice/T10ProProtocolActivity").withSerializable("deviceType", DeviceType.T10_PRO).navigation();
        run.follow(300);
        Activity t10Pro = run.top();
        assertTrue(String.valueOf(t10Pro), t10Pro instanceof T10ProProtocolActivity);
        // R.id.tv is the agreement text; clicking it opens ProtocolWebActivity, which loads a URL
        // ending in sleepServicePolicy.html.
        t10Pro.findViewById(R.id.tv).performClick();
        run.follow(300);
        Activity page = run.top();
        assertTrue(String.valueOf(page), page instanceof ProtocolWebActivity);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("sleepServicePolicy.html"));
        // The page is finished by hand so the T10 Pro screen is the one the following steps act
        // on.
        page.finish();

        assertFalse(t10Pro.findViewById(R.id.btn_add_device).isEnabled());
        ((CheckBox) t10Pro.findViewById(R.id.cb_protocol)).setChecked(true);
        // Ticking enables the button at once; no run.follow is needed between setChecked and this
        // check.
        assertTrue(t10Pro.findViewById(R.id.btn_add_device).isEnabled());
        t10Pro.findViewById(R.id.btn_add_device).performClick();
        run.follow(500);
        Activity wifi = run.top();
        assertTrue(String.valueOf(wifi), wifi instanceof ScanWifiListActivity);
        assertEquals(DeviceType.T10_PRO, wifi.getIntent().getSerializableExtra("deviceType"));
        // The T10 Pro screen finishes itself after opening Wi-Fi setup with its deviceType.
        assertTrue(t10Pro.isFinishing());
        wifi.finish();

        // as the "sleepMonitorMattress" tile opens it
        ARouter.getInstance().build("/moduleDevice/SleepMonitorMattressActivity").navigation();
        run.follow(300);
        Activity monitor = run.top();
        assertTrue(String.valueOf(monitor), monitor instanceof SleepMonitorMattressActivity);
        monitor.findViewById(R.id.btn_add_device).performClick();
        run.follow(300);
        // With the box unticked, the click leaves the monitor screen on top.
        assertEquals(monitor, run.top());
        ((CheckBox) monitor.findViewById(R.id.cb_protocol)).setChecked(true);
        monitor.findViewById(R.id.btn_add_device).performClick();
        run.follow(500);
        assertTrue(String.valueOf(run.top()), run.top() instanceof ScanWifiListActivity);
        // The same Wi-Fi screen class serves both models; only the deviceType extra differs.
        assertEquals(DeviceType.SLEEP_MONITOR_MATTRESS, run.top().getIntent().getSerializableExtra("deviceType"));
    }
}
