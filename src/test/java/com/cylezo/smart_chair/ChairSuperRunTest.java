/*
 * Drives the SuperRun chair screens end to end over a simulated BLE link. Each test builds a fresh
 * ChairPhone, opens the superRun route as the app does and lets the chair accept the GATT
 * connection. It then clicks buttons and checks the last bytes written to the write
 * characteristic, or feeds notifications and checks what the screens show. Status frames are built
 * as hex strings of 52 bytes: a leading 7e, then 51 indexed bytes that stay zero except the ones
 * under test.
 */
package com.cylezo.smart_chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.R;
import com.cylezo.rentevia.AppRun;
import com.cylezo.smart_chair.activity.superun.ChairSuperActivity;
import com.cylezo.smart_chair.activity.superun.ChairSuperCheckActivity;
import com.cylezo.smart_chair.activity.superun.ChairSuperModeActivity;
import com.cylezo.smart_chair.utils.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The SuperRun chair over BLE (and the chairs' program-use log), opened as FlutterAction opens GZZ1-022. */
@RunWith(RobolectricTestRunner.class)
public class ChairSuperRunTest {

    @Test
    public void superRunWritesCommandsToTheGattAndFollowsItsNotifications() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "FC:14:EF:6F:D1:96";
        Activity home = phone.open(ARouter.getInstance().build("/smartChair/superRun")
                .withString("mac", mac).withString("modelId", "22"));
        assertTrue(home instanceof ChairSuperActivity);
        // acceptGatt must come after open: it takes the first GATT the app opened to this device,
        // so the screen has to have connected already.
        BluetoothGatt gatt = phone.acceptGatt(mac);

        home.findViewById(R.id.chair_superun_home_tab_power_layout).performClick();
        phone.run.follow(200);
        // The code 01 frame: the bytes between the two 7e flags sum to 0x14a, and its low byte 4a
        // is the checksum.
        assertEquals("7e000132000002ff05100000014a7e", HexUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));

        // a 52-byte status frame: byte 14 = 02 labels the power tab 开始按摩 / Start
        StringBuilder frame = new StringBuilder("7e");
        // Indexes 1 to 51 plus the leading 7e give 52 bytes, written as 104 hex characters.
        for (int i = 1; i < 52; i++) frame.append(i == 14 ? "02" : "00");
        phone.notifyFrom(gatt, frame.toString());
        assertTrue(AppRun.texts(home).containsAll(java.util.List.of("Start", "开始按摩")));
        // run state 03 turns the label; the 05 e7 d0 before it holds the text "5e7d" across byte boundaries, no escape
        StringBuilder running = new StringBuilder("7e");
        for (int i = 1; i < 52; i++) running.append(i == 11 ? "05" : i == 12 ? "e7" : i == 13 ? "d0" : i == 14 ? "03" : "00");
        phone.notifyFrom(gatt, running.toString());
        assertFalse(AppRun.texts(home).contains("Start"));
        // Sends the idle frame again, so the chair is back in run state 02 before the auto tab is
        // opened.
        phone.notifyFrom(gatt, frame.toString());

        home.findViewById(R.id.chair_superun_home_tab_auto_layout).performClick();
        phone.run.follow(500);
        Activity mode = phone.run.top();
        assertTrue(mode instanceof ChairSuperModeActivity);
        mode.findViewById(R.id.chair_super_auto_mode_accelerate).performClick();
        // The longer wait covers both the GATT write and the saveOrder request that logs it.
        phone.run.follow(1500);
        assertEquals("7e000132000002ff0510000099e27e", HexUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
        // the program use is logged on the server (saveOrder)
        assertTrue(phone.run.server.log.contains("POST /api/saveOrder"));
        // Picks the logged order by its program name; orElseThrow fails the test when no such
        // order was saved.
        Map<?, ?> order = phone.run.server.collection("chairOrders").values().stream().map(o -> (Map<?, ?>) o)
                .filter(o -> "加速推背".equals(o.get("ordername"))).findFirst().orElseThrow();
        assertEquals("22", order.get("modelid"));
        // The order field holds the exact frame written; its checksum e2 is the low byte of the
        // sum 0x1e2.
        assertEquals("7e000132000002ff0510000099e27e", order.get("order"));
    }

    /** The mode screen's bottom bar: vibration's plus sends the massage strength key (2e) and the bar shows the vibration level (byte 26); air pressure's sends 50. */
    @Test
    public void modeScreenVibrationAndAirPressureButtonsDriveTheirOwnStrength() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "FC:14:EF:6F:D1:98";
        Activity home = phone.open(ARouter.getInstance().build("/smartChair/superRun")
                .withString("mac", mac).withString("modelId", "22"));
        BluetoothGatt gatt = phone.acceptGatt(mac);
        home.findViewById(R.id.chair_superun_home_tab_auto_layout).performClick();
        phone.run.follow(500);
        Activity mode = phone.run.top();
        // Selects vibration, so the plus that follows acts on it.
        mode.findViewById(R.id.chair_superun_mode_air_vivrato).performClick();
        mode.findViewById(R.id.chair_superun_adjust_air_add).performClick();
        phone.run.follow(300);
        String sent = HexUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes());
        assertTrue(sent, sent.startsWith("7e000132000002ff051000002e"));
        // vibration level 6 (byte 26), air pressure 1 (byte 33), in two notifications
        StringBuilder frame = new StringBuilder("7e");
        for (int i = 1; i < 52; i++) frame.append(i == 26 ? "06" : i == 33 ? "01" : "00");
        // The first notification carries 20 bytes (40 hex characters) and the second the other 32,
        // so the bar is checked only after the whole frame has arrived.
        phone.notifyFrom(gatt, frame.substring(0, 40));
        phone.notifyFrom(gatt, frame.substring(40));
        // Full progress 100 follows vibration level 6 in byte 26, not the air pressure 1 in byte
        // 33, because vibration is the selected item.
        assertEquals(100, ((SeekBar) mode.findViewById(R.id.chair_superun_air_seekbar)).getProgress());

        // Switching to air pressure changes the key that the same plus button sends, from 2e to
        // 50.
        mode.findViewById(R.id.chair_superun_mode_air_pressure).performClick();
        mode.findViewById(R.id.chair_superun_adjust_air_add).performClick();
        phone.run.follow(300);
        sent = HexUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes());
        assertTrue(sent, sent.startsWith("7e000132000002ff0510000050"));
    }

    @Test
    public void statusFrameSplitOverNotificationsIsReadWhenWhole() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "FC:14:EF:6F:D1:97";
        Activity home = phone.open(ARouter.getInstance().build("/smartChair/superRun")
                .withString("mac", mac).withString("modelId", "22"));
        BluetoothGatt gatt = phone.acceptGatt(mac);
        // the 52-byte status frame (run state 03, then 02) in notifications of 10, 21 and 21 bytes
        for (String state : new String[]{"03", "02"}) {
            StringBuilder frame = new StringBuilder("7e");
            for (int i = 1; i < 52; i++) frame.append(i == 14 ? state : "00");
            // Cuts at hex offsets 20 and 62, which gives pieces of 10, 21 and 21 bytes.
            phone.notifyFrom(gatt, frame.substring(0, 20));
            phone.notifyFrom(gatt, frame.substring(20, 62));
            phone.notifyFrom(gatt, frame.substring(62));
            // State 03 must hide the Start label and 02 must show it, each checked after the third
            // piece completes the frame.
            assertEquals(state.equals("02"), AppRun.texts(home).contains("Start"));
        }
    }

    /** The shoulder check in adjustment mode: its up and down keys move the massage head as the manual screen's do (34, 35). */
    @Test
    public void shoulderCheckUpAndDownSendTheHeadPositionKeys() throws Exception {
        ChairPhone phone = new ChairPhone();
        String mac = "FC:14:EF:6F:D1:99";
        phone.open(ARouter.getInstance().build("/smartChair/superRun").withString("mac", mac).withString("modelId", "22"));
        BluetoothGatt gatt = phone.acceptGatt(mac);
        // byte 15 = 05: the check passed and the chair asks for adjustment; the home opens the check screen, which takes the next frame
        StringBuilder frame = new StringBuilder("7e");
        for (int i = 1; i < 52; i++) frame.append(i == 15 ? "05" : "00");
        phone.notifyFrom(gatt, frame.toString());
        Activity check = phone.run.top();
        assertTrue(String.valueOf(check), check instanceof ChairSuperCheckActivity);
        phone.notifyFrom(gatt, frame.toString());
        // The up key is visible only because the repeated frame reached the check screen in
        // adjustment mode.
        assertEquals(View.VISIBLE, check.findViewById(R.id.chair_superun_check_shoulder_up).getVisibility());

        check.findViewById(R.id.chair_superun_check_shoulder_up).performClick();
        phone.run.follow(300);
        // Key 34: the body sums to 0x17d, so the checksum is 7d, which goes out unescaped.
        assertEquals("7e000132000002ff05100000347d7e", HexUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
        check.findViewById(R.id.chair_superun_check_shoulder_down).performClick();
        phone.run.follow(300);
        // Key 35: the body sums to 0x17e, so the checksum is 7e, which is escaped to 5e 7d before
        // the closing flag.
        assertEquals("7e000132000002ff05100000355e7d7e", HexUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
    }
}
