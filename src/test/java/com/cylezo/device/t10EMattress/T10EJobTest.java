package com.cylezo.device.t10EMattress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cylezo.blackadjust.ui.BlackAdjustActivity;
import com.cylezo.blackadjust.ui.T10EAdjustFragment;
import com.cylezo.blackadjust.widget.CircleProgressView;
import com.cylezo.blackadjust.widget.VerticalSeekbar;
import com.cylezo.device.R;
import com.cylezo.device.t10EMattress.activity.T10EFirmwareUpdateActivity;
import com.cylezo.device.t10EMattress.activity.T10EManagerActivity;
import com.cylezo.device.t10EMattress.activity.T10ESettingActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.melrirex.rentevia.ChairPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putInt(run.app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @After
    public void tearDown() {
        run.close();
    }

    /** Opens the manager as FlutterAction does and lets the mattress accept the link; returns the three frame plaintexts the screen writes. */
    private List<byte[]> connect(ChairPeer mattress) throws Exception {
        T10EManagerActivity.Companion.actionStart(CODE); // FlutterAction's call for a T10E
        run.follow(1000);
        mattress.advertise("T10SE-1234");
        run.follow(300);
        mattress.accept(SERVICE, WRITE, NOTIFY, false);
        // notifications open 1.5 s after the link, then the screen writes its three commands (timers run in real time)
        List<byte[]> plain = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && plain.size() < 3; ) {
            run.follow(100);
            plain = plaintexts(mattress.writes());
        }
        return plain;
    }

    @Test
    public void managerConnectsAndSendsQueryUserAndClockThenShowsTheMattressVersionAndTheSidesUser() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        List<byte[]> plain = connect(mattress);
        Activity a = run.started.get(0);
        assertTrue(a instanceof T10EManagerActivity);
        // the device's name and the left side's user, from the server
        assertEquals("卧室T10E", text(a, R.id.tv_title));
        assertEquals("慕慕", text(a, R.id.left_user_name_tv));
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
        notify(mattress, frame(body));
        run.follow(300);
        assertEquals("MCU版本：30.14.20", text(a, R.id.mcu_version));
    }

    /** The left curve opens the firmness screen; its softest preset inflates the left side's shoulder and waist zones. */
    @Test
    public void leftCurveOpensTheFirmnessScreenWhoseSoftestPresetGoesToTheMattress() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        Fragment left = leftFirmnessPage(mattress);
        int sent = frames(mattress.writes()).size();
        left.requireView().findViewById(R.id.toMin_t0e_tv).performClick();
        run.follow(300);
        List<byte[]> frames = frames(mattress.writes());
        assertEquals(sent + 1, frames.size());
        // air inflation (17): shoulder 15 and waist 10 in the left slots, the right side's slots untouched
        assertArrayEquals(new byte[]{0x07, 0x06, 0x17, 15, 0, 10, 0}, Arrays.copyOf(decipher(frames.get(sent)), 7));
    }

    /** Settings offer the server's newer MCU firmware; the update screen downloads it and hands it to the mattress package by package. */
    @Test
    public void firmwareOfferedInSettingsIsDownloadedAndWrittenToTheMattressPackageByPackage() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        assertEquals(3, connect(mattress).size());
        run.started.get(0).findViewById(R.id.iv_right).performClick();
        run.follow(1500);
        Activity settings = run.top();
        assertTrue(settings instanceof T10ESettingActivity);
        assertEquals("卧室T10E", text(settings, R.id.t10_device_name_tv));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.t10e_update_tv).getVisibility());
        settings.findViewById(R.id.t10e_update_tv).performClick();
        run.follow(300);
        Activity update = run.top();
        assertTrue(update instanceof T10EFirmwareUpdateActivity);

        // download, then the "open update" command (28) with the version
        List<byte[]> frames = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && frames.size() < 4; ) {
            run.follow(100);
            frames = frames(mattress.writes());
        }
        assertEquals(4, frames.size());
        byte[] open = decipher(frames.get(3));
        assertEquals(0x28, open[2]);
        assertEquals("30.14.28", new String(open, 3, 8, StandardCharsets.US_ASCII));

        // the mattress accepts the command (0f 01), then each package (a plain 01 frame), then reports the end (02)
        notify(mattress, frame(new byte[]{0x04, 0x03, 0x0f, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        byte[] image = (byte[]) run.server.collection("firmwareFiles").get("airBedT10EMcuBin-30.14.28-0.bin");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        for (int pkg = 0; pkg < 3; pkg++) {
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && frames.size() < 5 + pkg; ) {
                run.follow(100);
                frames = frames(mattress.writes());
            }
            byte[] f = frames.get(4 + pkg);
            assertEquals(pkg * 200, ((f[3] & 0xFF) << 24) | ((f[4] & 0xFF) << 16) | ((f[5] & 0xFF) << 8) | (f[6] & 0xFF));
            received.write(f, 7, f.length - 9);
            mattress.send(new byte[]{(byte) 0xAA, 0x10, 0x06, 0x01, 0, 0});
        }
        assertArrayEquals(image, received.toByteArray());
        mattress.send(new byte[]{(byte) 0xAA, 0x10, 0x06, 0x02, 0, 0});
        run.follow(300);
        assertEquals("设备重启中...", text(update, R.id.tips_tv));
    }

    /** The mattress reporting that the update failed (03) gets the failure shown, not the restart. */
    @Test
    public void firmwareUpdateTheMattressReportsFailedIsShownAsFailed() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        assertEquals(3, connect(mattress).size());
        run.started.get(0).findViewById(R.id.iv_right).performClick();
        run.follow(1500);
        run.top().findViewById(R.id.t10e_update_tv).performClick();
        run.follow(300);
        Activity update = run.top();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && frames(mattress.writes()).size() < 4; ) {
            run.follow(100);
        }
        notify(mattress, frame(new byte[]{0x04, 0x03, 0x0f, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        run.follow(500);
        mattress.send(new byte[]{(byte) 0xAA, 0x10, 0x06, 0x03, 0, 0});
        run.follow(300);
        assertTrue(AppRun.texts(update).toString(), AppRun.texts(update).contains("升级失败"));
        assertNotEquals("设备重启中...", text(update, R.id.tips_tv));
    }

    /** A firmware download the server fails is reported on the update screen, and nothing more goes to the mattress. */
    @Test
    public void failedFirmwareDownloadIsReportedAndNothingIsWrittenToTheMattress() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        assertEquals(3, connect(mattress).size());
        run.server.collection("firmwareFiles").remove("airBedT10EMcuBin-30.14.28-0.bin");
        run.started.get(0).findViewById(R.id.iv_right).performClick();
        run.follow(1500);
        run.top().findViewById(R.id.t10e_update_tv).performClick();
        run.follow(300);
        Activity update = run.top();
        assertTrue(update instanceof T10EFirmwareUpdateActivity);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !AppRun.texts(update).contains("升级失败"); ) {
            run.follow(100);
        }
        assertTrue(AppRun.texts(update).toString(), AppRun.texts(update).contains("升级失败"));
        assertEquals(3, frames(mattress.writes()).size());
    }

    /** The left side's adjust page: precise configuration from body data asks the server and sends its firmness to the mattress. */
    @Test
    public void preciseConfigurationFromBodyDataInflatesTheSide() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        Fragment left = leftFirmnessPage(mattress);
        left.requireView().findViewById(R.id.precise_t10e_title_cl).performClick();
        run.follow(300);
        int sent = frames(mattress.writes()).size();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        List<byte[]> plain = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && plain.size() <= sent; ) {
            run.follow(100);
            plain = plaintexts(mattress.writes());
        }
        // the bars show the server's firmness, and the left side's air bags (slots 0 and 2) are sent it
        int shoulder = ((VerticalSeekbar) left.requireView().findViewById(R.id.sb_shoulder)).getProgress();
        int waist = ((VerticalSeekbar) left.requireView().findViewById(R.id.sb_waist)).getProgress();
        byte[] inflate = plain.get(sent);
        assertEquals(0x17, inflate[2]);
        assertArrayEquals(new byte[]{(byte) shoulder, 0, (byte) waist, 0}, Arrays.copyOfRange(inflate, 3, 7));
    }

    /** The mattress confirming the smart run started on the left page (0x41, start flag 1) starts the screen's countdown from that run's duration. */
    @Test
    public void confirmedAdjustmentStartRunsTheScreensCountdown() throws Exception {
        ChairPeer mattress = new ChairPeer("C0:11:22:33:44:55");
        Fragment left = leftFirmnessPage(mattress);
        left.requireView().findViewById(R.id.start_smart_t10e_adjust_btn).performClick();
        run.follow(300);
        notify(mattress, frame(new byte[]{0x10, 0x0F, 0x41, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x01, 0}));
        run.follow(1500);
        CircleProgressView progress = run.top().findViewById(R.id.progress_view1);
        assertTrue(String.valueOf(progress.getCurrentProgress()), progress.getCurrentProgress() > 0);
    }

    /** Connects the mattress, then taps the home's left curve: the firmness screen opens on the left side's page. */
    private Fragment leftFirmnessPage(ChairPeer mattress) throws Exception {
        assertEquals(3, connect(mattress).size());
        run.started.get(0).findViewById(R.id.bezierView_left).performClick();
        run.follow(1500);
        assertTrue(String.valueOf(run.top()), run.top() instanceof BlackAdjustActivity);
        return ((FragmentActivity) run.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof T10EAdjustFragment && f.requireArguments().getInt("INDEX") == 0).findFirst().get();
    }

    /** A frame longer than one notification goes out in 20-byte pieces. */
    private static void notify(ChairPeer mattress, byte[] frame) {
        for (int i = 0; i < frame.length; i += 20) mattress.send(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The written chunks joined and cut into frames (AA 10, length, body, CRC). */
    private static List<byte[]> frames(List<byte[]> writes) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] w : writes) all.write(w);
        byte[] b = all.toByteArray();
        List<byte[]> out = new ArrayList<>();
        int i = 0;
        while (i + 3 <= b.length && (b[i] & 0xFF) == 0xAA) {
            int len = b[i + 2] & 0xFF;
            if (i + len > b.length) break;
            out.add(Arrays.copyOfRange(b, i, i + len));
            i += len;
        }
        return out;
    }

    /** A command frame's 16 enciphered bytes, deciphered. */
    private static byte[] decipher(byte[] frame) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return c.doFinal(Arrays.copyOfRange(frame, 3, frame.length - 2));
    }

    private static List<byte[]> plaintexts(List<byte[]> writes) throws Exception {
        List<byte[]> out = new ArrayList<>();
        for (byte[] f : frames(writes)) out.add(decipher(f));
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
