package com.melrirex.rentevia;

import static com.melrirex.rentevia.ChairPeer.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cylezo.rentevia.AppRun;
import com.melrirex.rentevia.activity.MassageChairActivity;
import com.melrirex.rentevia.ble.BleStateManager;
import com.melrirex.rentevia.fragment.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Armchair (GRA1-001): opened from the device scan by its ARouter path, it connects and sends program commands over BLE. */
@RunWith(RobolectricTestRunner.class)
public class MassageChairJobTest {
    static final String MAC = "C4:7F:51:13:00:01";
    static final String SERVICE = "0000FFF0-0000-1000-8000-00805F9B34FB";
    static final String WRITE = "8B00ACE7-EB0B-49B0-BBE9-9AEE0A26E1A3";
    static final String STATE = "0734594A-A8E7-4B1A-A6B1-CD5243059A57";

    /** Status packet 1: 7B B1 0E, bytes 3..16, checksum. */
    static byte[] state1(int power, int bodyChecked, int autoProgram) {
        byte[] p = new byte[18];
        p[0] = 0x7B;
        p[1] = (byte) 0xB1;
        p[2] = 0x0E;
        p[3] = (byte) power;
        p[10] = (byte) (bodyChecked << 1);
        p[14] = (byte) autoProgram;
        return p;
    }

    /** Status packet 2: 7B B2 10, bytes 3..17; byte 14 = ache flags, 15 = position | result << 4, 17 = seconds left. */
    static byte[] state2(int acheFlags, int pos, int result, int secondsLeft) {
        byte[] p = new byte[19];
        p[0] = 0x7B;
        p[1] = (byte) 0xB2;
        p[2] = 0x10;
        p[14] = (byte) acheFlags;
        p[15] = (byte) (pos | result << 4);
        p[17] = (byte) secondsLeft;
        return p;
    }

    static final int HANDLE = 0x02, CHECKING = 0x04, CHECKED = 0x08;

    private AppRun run;
    private ChairPeer chair;
    private Activity screen;

    /** Opens the armchair as the device scan does (ScanBleFragment, type 13) and lets the chair connect and report. */
    private void openConnected(int power) throws Exception {
        run = new AppRun();
        ChairPeer.appStart(run.app());
        chair = new ChairPeer(MAC);
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MassageChairActivity.Companion.actionStart(MAC);
        run.follow(300);
        screen = run.top();
        assertTrue(screen instanceof MassageChairActivity);
        chair.advertise("GRA1-001");
        run.follow(300);
        chair.accept(SERVICE, WRITE, STATE, true);
        run.follow(500);
        chair.send(state1(power, 0, 0));
        chair.send(state2(0, 0, 0, 0));
        run.follow(300);
    }

    /** The screens end with the test, as when the user leaves them (their links and listeners go with them). */
    @After
    public void close() {
        ChairPeer.destroy(run);
    }

    private long sent(byte[] frame) {
        return chair.writes().stream().filter(w -> Arrays.equals(w, frame)).count();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void autoProgramCommandReachesTheChairAndItsStateShows() throws Exception {
        openConnected(1);
        screen.findViewById(R.id.iv_auto_massage).performClick();
        run.follow(800);
        screen.findViewById(R.id.tv_zcya).performClick();
        run.follow(100);

        // 7B A0 03, command 78, addition 00, 00, sum of the bytes 0x96
        byte[] frame = hex("7BA00378000096");
        assertArrayEquals(frame, chair.writes().get(chair.writes().size() - 1));

        // the chair acknowledges, then reports program 1 running after the body check
        chair.send(hex("7BB00100"));
        chair.send(state1(1, 1, 1));
        run.follow(1000);
        assertEquals(1, sent(frame));
        // the program page is open (its title is the program's name) and the bar names the program
        assertEquals(screen.getString(R.string.program_zcya), text(R.id.tv_title));
        assertEquals(screen.getString(R.string.program_zcya), text(R.id.tv_program));

        // switched off at the chair: the screen closes
        chair.send(state1(0, 0, 0));
        run.follow(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aChairThatIsOffIsSwitchedOnBeforeEachTryAndUnacknowledgedTriesStop() throws Exception {
        openConnected(0);
        int before = chair.writes().size();
        screen.findViewById(R.id.iv_pain_check).performClick();
        // a reply of FF is no acknowledgement
        chair.send(hex("7BB001FF"));
        run.follow(1000);

        byte[] on = hex("7BA0030100001F"), painCheck = hex("7BA00308000026");
        assertArrayEquals(new byte[][]{on, painCheck, on, painCheck},
                chair.writes().subList(before, chair.writes().size()).toArray(new byte[0][]));
    }

    @Test
    public void painCheckRepliesOpenTheCheckAndItsResult() throws Exception {
        openConnected(1);
        // checking with hands on the handles: three regions report result code 4 (heavy), 63 s left of 210
        for (int pos = 1; pos <= 3; pos++) {
            chair.send(state2(CHECKING | HANDLE, pos, 4, 63));
            run.follow(300);
        }
        assertEquals(screen.getString(R.string.pain_detecting), text(R.id.tv_title));
        assertEquals("70", text(R.id.tv_pb));

        chair.send(state2(CHECKING | HANDLE | CHECKED, 0, 0, 0));
        run.follow(500);
        assertEquals(screen.getString(R.string.pain_check_result), text(R.id.tv_title));
        assertEquals(screen.getString(R.string.heavy), text(R.id.tv_paint_result));

        screen.findViewById(R.id.iv_confirm).performClick();
        run.follow(100);
        assertArrayEquals(hex("7BA00309000027"), chair.writes().get(chair.writes().size() - 1));
    }

    @Test
    public void holdingASeatArrowStillMovesTheChair() throws Exception {
        openConnected(1);
        screen.findViewById(R.id.iv_seat_adjust).performClick();
        run.follow(300);
        View backUp = screen.findViewById(R.id.iv_back_up);
        long t = SystemClock.uptimeMillis();
        // pressed and held without moving the finger
        backUp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run.follow(100);
        // 7B A0 03, command 18 (back up), 00, 00, sum 0x36
        assertTrue(sent(hex("7BA00318000036")) > 0);
    }

    @Test
    public void theHipTabOfTheHandPageShowsItsPrograms() throws Exception {
        openConnected(1);
        screen.findViewById(R.id.iv_hand_massage).performClick();
        run.follow(300);
        screen.findViewById(R.id.tv_hip).performClick();
        run.follow(100);
        assertTrue(screen.findViewById(R.id.tv_hip).isSelected());
    }

    @Test
    public void aClosedChairScreenNoLongerFollowsTheLinkState() throws Exception {
        openConnected(1);
        ChairPeer.destroy(run);
        // the chair connects again after the screen has closed
        BleStateManager.Companion.getINSTANCE().setBleState(BleStateManager.DEV_CONNECTED);
        assertFalse(screen.findViewById(R.id.iv_ble_state).isSelected());
    }

    @Test
    public void leavingTheVoiceCommandPageReturnsToTheMainPage() throws Exception {
        openConnected(1);
        screen.findViewById(R.id.iv_voice).performClick();
        run.follow(300);
        screen.findViewById(R.id.iv_back).performClick();
        run.follow(300);
        assertTrue(((MassageChairActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MainFragment);
    }
}
