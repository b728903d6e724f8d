/*
 * Tests the environment switch screen. Checking an environment box and confirming sets the global
 * cloud host, the host type and the static callback, then finishes the screen. Confirming with
 * nothing checked, or with a malformed custom address, shows a toast and changes nothing. AppRun
 * supplies the app, launches screens and carries a server whose base URL is used as the custom
 * address.
 */
package com.calsalio.basic.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calsalio.VendorSdkSupport;
import com.calsalio.basic.AppDelegate;
import com.calsalio.basic.R;
import com.calsalio.basic.constact.AppConstant;
import com.calsalio.basic.constact.AppGlobalHost;
import com.cylezo.rentevia.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's environment switch screen: a chosen environment becomes the cloud host, a bad custom address is refused. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkSwitchActivityTest {

    @Test
    public void chosenEnvironmentBecomesTheCloudHost() throws Exception {
        AppRun run = new AppRun();
        VendorSdkSupport.startSdk(run.app());
        AtomicInteger chosen = new AtomicInteger(-1);
        // The callback is a static field, so it is set before the screen launches; it receives 2
        // for the third box.
        NetWorkSwitchActivity.netWorkChangeCallback = chosen::set;
        NetWorkSwitchActivity screen = (NetWorkSwitchActivity) run.launch(new Intent(run.app(), NetWorkSwitchActivity.class), 200);
        assertTrue(AppRun.texts(screen).contains("正式环境：" + AppGlobalHost.RELEASE_HOST));

        ((CheckBox) screen.findViewById(R.id.host_id_3)).setChecked(true);
        // Confirming with the third box selects the test environment: host TEST_HOST, isTestHost
        // true and hostType 2.
        screen.findViewById(R.id.host_dialog_confirm).performClick();
        assertEquals(AppGlobalHost.TEST_HOST, AppGlobalHost.getHost());
        assertTrue(AppDelegate.isTestHost());
        assertEquals(2, AppConstant.hostType);
        assertEquals(2, chosen.get());
        assertTrue(screen.isFinishing());

        // The custom address (here the server stand-in) is kept and shown the next time.
        screen = (NetWorkSwitchActivity) run.launch(new Intent(run.app(), NetWorkSwitchActivity.class), 200);
        ((CheckBox) screen.findViewById(R.id.host_id_4)).setChecked(true);
        ((EditText) screen.findViewById(R.id.host_edit_id)).setText(run.server.baseUrl());
        screen.findViewById(R.id.host_dialog_confirm).performClick();
        // The stored host loses its trailing slash, but when the screen opens again the edit box
        // shows the address exactly as typed.
        assertEquals(run.server.baseUrl().replaceAll("/$", ""), AppGlobalHost.getHost());
        screen = (NetWorkSwitchActivity) run.launch(new Intent(run.app(), NetWorkSwitchActivity.class), 200);
        assertEquals(run.server.baseUrl(), ((EditText) screen.findViewById(R.id.host_edit_id)).getText().toString());
    }

    @Test
    public void customWithoutAValidAddressIsRefused() throws Exception {
        AppRun run = new AppRun();
        VendorSdkSupport.startSdk(RuntimeEnvironment.getApplication());
        // Saved so the end of the test can show that a refused confirm left the host untouched.
        String before = AppGlobalHost.getHost();
        NetWorkSwitchActivity screen = (NetWorkSwitchActivity) run.launch(new Intent(run.app(), NetWorkSwitchActivity.class), 200);
        // All boxes are cleared first, so no environment is selected whatever the screen opens
        // with.
        for (int id : new int[]{R.id.host_id_1, R.id.host_id_2, R.id.host_id_3, R.id.host_id_4}) {
            ((CheckBox) screen.findViewById(id)).setChecked(false);
        }
        screen.findViewById(R.id.host_dialog_confirm).performClick();
        // With nothing checked, the toast asks the user to choose.
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.host_id_4)).setChecked(true);
        ((EditText) screen.findViewById(R.id.host_edit_id)).setText("not a url");
        // A custom box with text that is not a URL is refused with a toast asking for a correct
        // address, and the screen stays open.
        screen.findViewById(R.id.host_dialog_confirm).performClick();
        assertEquals("请输入正确地址", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, AppGlobalHost.getHost());
    }
}
