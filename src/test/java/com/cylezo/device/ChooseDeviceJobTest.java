/*
 * Opens the app's QR scanner through ARouter, hands it a ts3report JSON as if the camera had read
 * it, and waits while the app asks the server for the family's T11 mattresses and shows the
 * chooser. Picking the second row and confirming should post a GoToFlutterPageEvent. onFlutterPage
 * stores that event in flutterPage, where the assertions read the page name, the device's mac and
 * Bluetooth name, and the pressures.
 */
package com.cylezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.event.GoToFlutterPageEvent;
import com.cylezo.common.qcode.CustomCaptureActivity;
import com.cylezo.device.activity.ChooseDeviceActivity;
import com.cylezo.rentevia.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A scanned TS3 report code with several T11 mattresses in the family: the scanner asks the server for them and opens
 * /moduleDevice/ChooseDeviceActivity; the chosen one goes to the Flutter TS3 page with the report's pressures.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceJobTest {
    private AppRun run;
    /**
     * Null until a GoToFlutterPageEvent is posted after register in the test, so the asserts on it
     * fail with a NullPointerException if the confirm posts nothing.
     */
    private GoToFlutterPageEvent flutterPage;

    @After
    public void tearDown() {
        run.close();
        // EventBus.getDefault() is one instance for the whole process, so a subscriber left
        // registered would keep receiving events in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFlutterPage(GoToFlutterPageEvent event) {
        flutterPage = event;
    }

    @Test
    public void reportGoesToTheChosenMattress() throws Exception {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        shadowOf(run.app()).grantPermissions(Manifest.permission.CAMERA);
        // Registered before the scan starts so no event posted during the flow is missed.
        EventBus.getDefault().register(this);
        ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity").navigation();
        run.follow(500);
        CustomCaptureActivity scanner = (CustomCaptureActivity) run.top();
        // The scanner's own callback is called directly with the decoded text, which skips the
        // camera; 12.9 for the shoulder is expected back as 12.
        scanner.onResultCallback("{\"type\":\"ts3report\",\"shoulderPsv\":12.9,\"backPsv\":20,\"loinPsv\":30,\"buttocksPsv\":40,\"hamPsv\":50,\"crusPsv\":60}");
        run.follow(1500);
        Activity choose = run.top();
        assertTrue(String.valueOf(choose), choose instanceof ChooseDeviceActivity);
        List<String> texts = AppRun.texts(choose);
        assertTrue(texts.toString(), texts.contains("客房T11") && texts.contains("主卧T11"));

        RecyclerView rv = choose.findViewById(R.id.choose_device_rv);
        // The second row is expected to be the mattress whose mac is T11A0002.
        rv.getChildAt(1).performClick();
        run.follow(200);
        choose.findViewById(R.id.btn_confirm).performClick();
        run.follow(200);
        assertEquals("TS3Page", flutterPage.getPageName());
        assertEquals("T11A0002", flutterPage.getParameter().get("deviceMac"));
        assertEquals("DRT11-0002", flutterPage.getParameter().get("bluetoothName"));
        // The expected value is the int 12, boxed to an Integer, so the parameter must be an
        // Integer holding 12, not 12.9 or a Double.
        assertEquals(12, flutterPage.getParameter().get("shoulder"));
        assertEquals(60, flutterPage.getParameter().get("calf"));
    }
}
