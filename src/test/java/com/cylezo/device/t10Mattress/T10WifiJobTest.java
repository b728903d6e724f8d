package com.cylezo.device.t10Mattress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.device.R;
import com.cylezo.device.t10Mattress.activity.ConfigWifiStepActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.t10blelibrary.ble.T10BleManager;
import com.melrirex.rentevia.ChairPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Setting the T10's Wi-Fi over BLE: the T10 home screen links the mattress by its MAC (T10BleManager.connectDevice), the Wi-Fi list
 * sends the chosen network to /moduleDevice/ConfigWifiStepActivity, which hands SSID and password to the mattress (3000 service,
 * two 20-byte frames each, every frame acknowledged).
 */
@RunWith(RobolectricTestRunner.class)
public class T10WifiJobTest {
    private static final String MAC = "11:22:33:44:55:66";
    private static final String SERVICE = "00003000-0606-0505-0404-030302020101";
    private static final String WRITE = "00003001-0606-0505-0404-030302020101";
    private static final String NOTIFY = "00003002-0606-0505-0404-030302020101";
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        run.close();
        T10BleManager.getInstance().disConnect();
    }

    /** Links the mattress by MAC as the T10 home does and opens the step screen as the Wi-Fi list does; returns the writes before it. */
    private int connectAndOpen(ChairPeer mattress) throws Exception {
        T10BleManager.getInstance().connectDevice(MAC);
        run.follow(300);
        mattress.advertise("T10");
        run.follow(300);
        mattress.accept(SERVICE, WRITE, NOTIFY, false);
        // notifications open 1.5 s after the link, the clock goes out 1 s later (timers run in real time)
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && mattress.writes().isEmpty(); ) run.follow(100);
        assertTrue(T10BleManager.getInstance().getDeviceConnectState());
        int before = mattress.writes().size();
        ARouter.getInstance().build("/moduleDevice/ConfigWifiStepActivity").withString("wifiName", "home-wifi")
                .withString("wifiPsw", "pw12345678").navigation();
        run.follow(500);
        assertTrue(run.top() instanceof ConfigWifiStepActivity);
        return before;
    }

    @Test
    public void ssidAndPasswordReachTheMattressFrameByFrameAndTheScreenMovesToTheNetworkStep() throws Exception {
        ChairPeer mattress = new ChairPeer(MAC);
        int before = connectAndOpen(mattress);
        Activity a = run.top();

        byte[][] expected = {frame(0xC1, 1, "home-wifi"), frame(0xC1, 2, ""), frame(0xC2, 1, "pw12345678"), frame(0xC2, 2, "")};
        for (int i = 0; i < expected.length; i++) {
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && mattress.writes().size() <= before + i; ) run.follow(100);
            List<byte[]> writes = mattress.writes();
            assertArrayEquals("frame " + i, expected[i], writes.get(before + i));
            mattress.send(ack(expected[i][2] & 0xFF, expected[i][3], true));
        }
        run.follow(500);
        assertEquals(a.getString(R.string.step1_success), ((TextView) a.findViewById(R.id.tv_step1)).getText().toString());
        assertEquals(a.getString(R.string.step2_loading), ((TextView) a.findViewById(R.id.tv_step2)).getText().toString());
    }

    @Test
    public void aFrameTheMattressRejectsEndsTheSetupAtTheFirstStep() throws Exception {
        ChairPeer mattress = new ChairPeer(MAC);
        int before = connectAndOpen(mattress);
        Activity a = run.top();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && mattress.writes().size() <= before; ) run.follow(100);
        mattress.send(ack(0xC1, 1, false));
        run.follow(500);
        assertEquals(a.getString(R.string.step1_fail), ((TextView) a.findViewById(R.id.tv_step1)).getText().toString());
        assertEquals(before + 1, mattress.writes().size()); // nothing more goes out
    }

    /** AA, 20, command, group, up to 15 data bytes, XOR of the frame in the last byte. */
    private static byte[] frame(int cmd, int group, String data) {
        byte[] f = new byte[20];
        f[0] = (byte) 0xAA;
        f[1] = 20;
        f[2] = (byte) cmd;
        f[3] = (byte) group;
        byte[] d = data.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(d, 0, f, 4, d.length);
        f[19] = xor(Arrays.copyOf(f, 19));
        return f;
    }

    /** The mattress's answer to one frame: AA, 6, command, group, 01 received / 00 not, XOR. */
    private static byte[] ack(int cmd, int group, boolean ok) {
        byte[] f = {(byte) 0xAA, 6, (byte) cmd, (byte) group, (byte) (ok ? 1 : 0), 0};
        f[5] = xor(Arrays.copyOf(f, 5));
        return f;
    }

    private static byte xor(byte[] b) {
        byte x = 0;
        for (byte v : b) x ^= v;
        return x;
    }
}
