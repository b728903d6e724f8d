package com.cylezo.device.t10EMattress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.device.R;
import com.cylezo.device.t10EMattress.activity.T10EManagerActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.melrirex.rentevia.ChairPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * T10E mattress (the seeded CE00001234 of family 1, bound by user 1 who sleeps on the left), opened as FlutterAction
 * opens it: /moduleDevice/T10EManagerActivity with MACHINE_CODE. The mattress is a BLE peer advertising as T10SE-1234.
 */
@RunWith(RobolectricTestRunner.class)
public class T10EJobTest {
    private static final String CODE = "CE00001234";
    private static final String SERVICE = "0000FFE0-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFY = "0000FFE1-0000-1000-8000-00805F9B34FB";
    private static final String WRITE = "0000FFE2-0000-1000-8000-00805F9B34FB";
    /** The frame key the BLE code is given. */
    private static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer signed-in");
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Settings.Secure.putInt(run.app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void managerConnectsAndSendsQueryUserAndClockThenShowsTheMattressVersionAndTheSidesUser() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        ARouter.getInstance().build("/moduleDevice/T10EManagerActivity").withString("MACHINE_CODE", CODE).navigation();
        run.follow(1000);
        Activity a = run.top();
        assertTrue(a instanceof T10EManagerActivity);
        // the device's name and the left side's user, from the server
        assertEquals("卧室T10E", text(a, R.id.tv_title));
        assertEquals("慕慕", text(a, R.id.left_user_name_tv));

        mattress.advertise("T10SE-1234");
        run.follow(300);
        mattress.accept(SERVICE, WRITE, NOTIFY, false);
        // notifications open 1.5 s after the link, then the screen writes its three commands (timers run in real time)
        List<byte[]> plain = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && plain.size() < 3; ) {
            run.follow(100);
            plain = plaintexts(mattress.writes());
        }
        assertEquals("已连接", text(a, R.id.t10e_bluetooth_state_value_tv));
        assertEquals(3, plain.size());
        assertArrayEquals(new byte[]{0x04, 0x03, 0x35, 0x00}, Arrays.copyOf(plain.get(0), 4));           // device query
        assertArrayEquals(new byte[]{0x09, 0x08, 0x13, 0, 0, 0, 0, 0, 0x01}, Arrays.copyOf(plain.get(1), 9)); // the binder's user id
        assertArrayEquals(new byte[]{0x07, 0x06, 0x12}, Arrays.copyOf(plain.get(2), 3));                  // the clock
        long clock = ((plain.get(2)[3] & 0xFFL) << 24) | ((plain.get(2)[4] & 0xFF) << 16) | ((plain.get(2)[5] & 0xFF) << 8) | (plain.get(2)[6] & 0xFF);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - clock) < 60);

        // the mattress answers the query with its MCU version, in 20-byte notifications
        byte[] version = "30.14.20".getBytes(StandardCharsets.US_ASCII);
        byte[] body = new byte[16];
        body[0] = (byte) (version.length + 3);
        body[1] = (byte) (version.length + 2);
        body[2] = 0x14;
        System.arraycopy(version, 0, body, 3, version.length);
        byte[] frame = frame(body);
        mattress.send(Arrays.copyOf(frame, 20));
        mattress.send(Arrays.copyOfRange(frame, 20, frame.length));
        run.follow(300);
        assertEquals("MCU版本：30.14.20", text(a, R.id.mcu_version));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The written chunks joined and cut into frames (AA 10, length, 16 enciphered bytes, CRC), each deciphered. */
    private static List<byte[]> plaintexts(List<byte[]> writes) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] w : writes) all.write(w);
        byte[] b = all.toByteArray();
        List<byte[]> out = new ArrayList<>();
        int i = 0;
        while (i + 3 <= b.length && (b[i] & 0xFF) == 0xAA) {
            int len = b[i + 2] & 0xFF;
            if (i + len > b.length) break;
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            out.add(c.doFinal(Arrays.copyOfRange(b, i + 3, i + len - 2)));
            i += len;
        }
        return out;
    }

    private static byte[] frame(byte[] body) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        byte[] enc = c.doFinal(body);
        byte[] f = new byte[enc.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = 0x10;
        f[2] = (byte) f.length;
        System.arraycopy(enc, 0, f, 3, enc.length);
        return f;
    }
}
