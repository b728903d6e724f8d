/*
 * Drives the QR scanner, opened through its route, and checks where each scanned text leads. A
 * JSON web-login code opens the authorization screen, and that screen's button marks the login as
 * AUTHORIZED on the fake server. A TS3 report link either posts a Flutter page event or is
 * refused. setUp builds a fresh AppRun with camera permission and an authorization header, and
 * tearDown closes it. The event field is filled only while the test object is registered on the
 * default EventBus.
 */
package com.cylezo.common.qcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.event.GoToFlutterPageEvent;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.net.ServiceCreator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Scan a QR code (the scanner opened by its route) and confirm a web login with it. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeJobTest {
    private AppRun run;
    /**
     * Holds the last GoToFlutterPageEvent received; it stays null until one arrives, and the
     * short-link check depends on that.
     */
    private GoToFlutterPageEvent flutterPage;

    @Before
    public void setUp() {
        run = new AppRun();
        shadowOf(run.app()).grantPermissions(Manifest.permission.CAMERA);
        // With this header, the scanner's requests go out as a signed-in user.
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer signed-in");
    }

    @After
    public void tearDown() {
        run.close();
        // This runs for every test, including those that never registered this object.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFlutterPage(GoToFlutterPageEvent event) {
        flutterPage = event;
    }

    /**
     * Opens the scanner by route without a context and waits half a second of simulated time
     * before reading the top activity. The cast fails if the route opens anything else.
     */
    private CustomCaptureActivity openScanner() throws Exception {
        ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity").navigation();
        run.follow(500);
        return (CustomCaptureActivity) run.top();
    }

    @Test
    public void webLoginCodeIsConfirmed() throws Exception {
        CustomCaptureActivity scanner = openScanner();
        // A return of true means the scanned text was accepted.
        assertTrue(scanner.onResultCallback("{\"uuid\":\"u-1\",\"codeType\":\"web\"}"));
        run.follow(1500);
        Activity login = run.top();
        assertTrue(login instanceof AuthorizationLoginActivity);
        assertTrue(AppRun.texts(login).contains("u-1"));
        login.findViewById(com.cylezo.common.R.id.authorize_btn).performClick();
        run.follow(1500);
        @SuppressWarnings("unchecked")
        Map<String, Object> state = (Map<String, Object>) run.server.collection("qrLogin").get("u-1");
        assertEquals("AUTHORIZED", state.get("state"));
        assertTrue(AppRun.texts(login).toString(), AppRun.texts(login).contains("授权成功"));
    }

    @Test
    public void ts3ReportLinkOpensTheFlutterReportAndShortLinksAreRefused() throws Exception {
        EventBus.getDefault().register(this);
        CustomCaptureActivity scanner = openScanner();
        // The short link has eight comma-separated fields after data= and no zone values, so it is
        // refused and no event is posted.
        assertFalse(scanner.onResultCallback("https://h.example/mals/ts3?data=AB12-9,BT-T11,x,x,x,x,x,x"));
        assertEquals(null, flutterPage);
        assertTrue(scanner.onResultCallback("https://h.example/mals/ts3?data=AB12-9,BT-T11,x,x,x,x,x,x,10,20,30,40,50,60"));
        run.follow(200);
        assertEquals("TS3Page", flutterPage.getPageName());
        // The six trailing numbers become the zone values, the first as shoulder and the last as
        // calf; deviceMac is the first field cut at its dash, so "AB12-9" gives "AB12".
        assertEquals(10, flutterPage.getParameter().get("shoulder"));
        assertEquals(60, flutterPage.getParameter().get("calf"));
        assertEquals("AB12", flutterPage.getParameter().get("deviceMac"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void ts3ReportCodeThatIsNoJsonKeepsTheScannerOpen() throws Exception {
        CustomCaptureActivity scanner = openScanner();
        // The callback still accepts this text, but the scanner must not finish.
        assertTrue(scanner.onResultCallback("https://h.example/ts3report?id=7"));
        assertFalse(scanner.isFinishing());
    }
}
