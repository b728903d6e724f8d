/*
 * Checks the TimeMachine chair screen over a simulated SPP serial link. Each test opens it through
 * its route with a 10-byte frame size, then either compares what a click wrote to the socket with
 * the expected frame or feeds the chair's bytes and checks the screen. Frames start with aa55 and
 * end with 0d0a, and in between carry a type, a code and a one-byte sum of the two.
 */
package com.cylezo.smart_chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.R;
import com.cylezo.smart_chair.activity.time.ChairTimeActivity;
import com.cylezo.smart_chair.widget.ChairImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TimeMachine chair over SPP, opened as FlutterAction opens GZZ1-013. */
@RunWith(RobolectricTestRunner.class)
public class ChairTimeTest {

    @Test
    public void timeMachineSendsPowerAndShowsTheProgramTheChairReports() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "00:1B:10:13:01:47";
        Activity time = phone.open(ARouter.getInstance().build("/smartChair/timeMachine")
                .withString("chairName", "GZZ1-013").withString("modelId", "13")
                .withString("mac", mac).withInt("dataSize", 10));
        assertTrue(time instanceof ChairTimeActivity);

        time.findViewById(R.id.chair_time_home_btn_power).performClick();
        // No follow is needed here, because the click has already written the frame; its checksum
        // is 0x01 + 0x32 = 0x33.
        assertEquals("aa550132330d0a", phone.sent(mac)); // power: type 01, code 32

        ChairImageButton shoulder = time.findViewById(R.id.chair_time_auto_btn_shoulder);
        assertFalse(shoulder.isClick());
        // a 10-byte auto-state frame (type f2, program 4) arriving in two reads
        phone.receive(mac, "aa55f204");
        phone.receive(mac, "000000000d0a");
        assertTrue(shoulder.isClick());
    }

    @Test
    public void settingsVoiceSwitchSendsItsCommand() throws Exception {
        ChairPhone phone = new ChairPhone();
        // Reusing the first test's address is harmless, because this test builds its own
        // ChairPhone.
        String mac = "00:1B:10:13:01:47";
        Activity time = phone.open(ARouter.getInstance().build("/smartChair/timeMachine")
                .withString("chairName", "GZZ1-013").withString("modelId", "13")
                .withString("mac", mac).withInt("dataSize", 10));
        time.findViewById(R.id.chair_time_home_btn_setting).performClick();
        phone.run.follow(300);
        time.findViewById(R.id.chair_time_setting_voice_switch).performClick();
        // The checksum byte is 0x01 + 0xa8 = 0xa9.
        assertEquals("aa5501a8a90d0a", phone.sent(mac)); // voice on/off: type 01, code a8
    }
}
