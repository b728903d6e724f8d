package com.cylezo.smart_chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.R;
import com.cylezo.rentevia.AppRun;
import com.cylezo.smart_chair.activity.mprivate.ChairPrivateAutoActivity;
import com.cylezo.smart_chair.activity.mprivate.ChairPrivateCheckShoulderActivity;
import com.cylezo.smart_chair.activity.mprivate.ChairPrivateHomeActivity;
import com.cylezo.smart_chair.activity.president.ChairPresidentAutoActivity;
import com.cylezo.smart_chair.activity.president.ChairPresidentHomeActivity;
import com.cylezo.smart_chair.activity.president.ChairPresidentManualActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The President and Private chairs, opened as the device list / FlutterAction open them, over SPP. */
@RunWith(RobolectricTestRunner.class)
public class ChairSppTest {

    @Test
    public void presidentConnectsByMacAndSendsTheChosenProgram() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "80:6F:B0:17:FC:C8";
        Activity home = phone.open(ARouter.getInstance().build("/smartChair/president")
                .withString("chairName", "GZZ1-011").withString("mac", mac)
                .withString("modelId", "11").withInt("dataSize", 17));
        assertTrue(home instanceof ChairPresidentHomeActivity);

        home.findViewById(R.id.chair_president_mode_5d_btn).performClick();
        phone.run.follow(300);

        assertEquals("f083126af1", phone.sent(mac)); // 5D program (code 12) reached the socket
        Activity auto = phone.run.top();
        assertTrue(auto instanceof ChairPresidentAutoActivity);
        assertTrue(AppRun.texts(auto).contains("5D体验"));
    }

    /** The President's manual screen, as the home's manual button opens it: after the chair stopped and was started again, stop shows the reset dialog again. */
    @Test
    public void presidentManualStopAfterARestartShowsTheResetDialog() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "80:6F:B0:17:FC:C9";
        Activity manual = phone.run.launch(new Intent(phone.app, ChairPresidentManualActivity.class)
                .putExtra("dataSize", 17).putExtra("modelId", "11").putExtra("mac", mac), 300);
        // 17-byte status frames: byte 1's top bits are the power, 0 off and 1 on
        phone.receive(mac, "00" + "00".repeat(16));
        manual.findViewById(R.id.chair_president_stop_btn).performClick(); // start
        phone.receive(mac, "0040" + "00".repeat(15));
        manual.findViewById(R.id.chair_president_stop_btn).performClick(); // stop
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset != null && reset.isShowing() && reset.findViewById(R.id.chair_president_loading_tv) != null);
    }

    @Test
    public void privateChairPollsStatusAndFollowsTheChairsFrames() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "FC:14:EF:6F:D1:19";
        Activity home = phone.open(ARouter.getInstance().build("/smartChair/privateCustom")
                .withString("chairName", "GZZ1-019").withString("modelId", "19")
                .withString("mac", mac).withInt("dataSize", 43));
        assertTrue(home instanceof ChairPrivateHomeActivity);
        phone.run.follow(3000); // the poll runs on real time: 3000 ms of looper time take 600 ms
        // the 500 ms status query: header, code 00, type 00, CRC
        String polled = phone.sent(mac);
        assertTrue(polled, polled.startsWith("55aa010300240202000000"));

        // a status frame that arrives in two reads with the shoulder-check flag (byte 17, bit 6) set
        StringBuilder frame = new StringBuilder("55aa01030024");
        for (int i = 6; i < 43; i++) frame.append(i == 17 ? "40" : "00");
        phone.receive(mac, frame.substring(0, 40));
        phone.receive(mac, frame.substring(40));
        assertTrue(phone.run.top() instanceof ChairPrivateCheckShoulderActivity);

        home.findViewById(R.id.chair_private_home_mode_auto).performClick();
        phone.run.follow(300);
        Activity auto = phone.run.top();
        assertTrue(auto instanceof ChairPrivateAutoActivity);
        phone.sent(mac);
        auto.findViewById(R.id.chair_private_auto_mode_merid).performClick();
        phone.run.follow(200);
        // the meridian program: code 03, type 1a
        String sent = phone.sent(mac);
        assertTrue(sent, sent.contains("55aa01030024020200031a"));
    }
}
