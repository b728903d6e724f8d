package com.rensadex.rt8720;

import static com.rensadex.rt8720.ble.ChairStateTest.payload;
import static com.rensadex.rt8720.ble.ChairStateTest.runStateFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cylezo.rentevia.AppRun;
import com.melrirex.rentevia.ChairPeer;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;
import com.rensadex.rt8720.page.AutoActivity;
import com.rensadex.rt8720.page.GenderActivity;
import com.rensadex.rt8720.page.RTMainActivity;
import com.rensadex.rt8720.page.RunActivity;
import com.rensadex.rt8720.util.CrcUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** RT8720 chair (GZZ1-011B): opened from the device list with its address, it connects, and the keys the user picks go out in CRC frames. */
@RunWith(RobolectricTestRunner.class)
public class RT8720JobTest {
    static final String MAC = "C4:7F:51:11:0B:01";

    /** The key frames the app wrote: 55 AA 01 0E, sequence, 24 02, length 2, key (low byte first), valid CRC. */
    static List<Integer> keysSent(ChairPeer chair) {
        return chair.writes().stream()
                .filter(f -> f.length == 13 && CrcUtil.isPassCRC(f, 2))
                .filter(f -> Arrays.equals(Arrays.copyOf(f, 4), new byte[]{0x55, (byte) 0xAA, 0x01, 0x0E})
                        && Arrays.equals(Arrays.copyOfRange(f, 5, 9), new byte[]{0x24, 0x02, 0x02, 0x00}))
                .map(f -> (f[9] & 0xFF) | (f[10] & 0xFF) << 8)
                .filter(key -> key != 0)
                .collect(java.util.stream.Collectors.toList());
    }

    private AppRun run;

    /** The screens end with the test, as when the user leaves them (their links, timers and listeners go with them). */
    @After
    public void close() {
        ChairPeer.destroy(run);
    }

    @Test
    public void genderAndAutoProgramKeysReachTheChair() throws Exception {
        run = new AppRun();
        ChairPeer.appStart(run.app());
        // what FlutterAction.initSdk does once the privacy terms are accepted
        RT8720PApp.getInstance().init(run.app());
        ChairPeer chair = new ChairPeer(MAC);
        ChairState.getInstance().parse(runStateFrame(ChairState.LOCAL_ADDRESS, new byte[30])); // a new process knows no chair state

        // the device list / scan opens the chair this way (MyDeviceFragment, ScanBleFragment: type 15)
        run.launch(new Intent(run.app(), RTMainActivity.class).putExtra("mac", MAC), 300);
        chair.accept("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb",
                "0734594a-a8e7-4b1a-a6b1-cd5243059a57", false);
        run.follow(1000);
        assertTrue(run.top() instanceof GenderActivity);
        // the notifications are switched on a second after connecting, on a timer thread (real time)
        for (int i = 0; i < 50 && !chair.subscribed; i++) {
            Thread.sleep(100);
            run.follow(100);
        }

        // the chair reports: on, idle
        chair.send(runStateFrame(ChairState.LOCAL_ADDRESS, payload(0, 0)));
        run.follow(500);
        run.top().findViewById(R.id.genderMaleRB).performClick();
        run.follow(2000);
        // the gender page starts the main screen, which is singleTask: the first one comes back (this host makes a new
        // instance for every start, so the first one is taken)
        Activity main = run.started.get(0);
        assertTrue(main instanceof RTMainActivity);

        main.findViewById(R.id.btn2).performClick(); // 5D
        run.follow(500);
        Activity auto = run.top();
        assertTrue(auto instanceof AutoActivity);
        auto.findViewById(R.id.menu1RB).performClick();   // deep release
        // keys leave the queue one per 200 ms tick of the send timer (real time)
        for (int i = 0; i < 50 && keysSent(chair).size() < 3; i++) run.follow(100);

        assertEquals(Arrays.asList(ChairManager.KEY_POWER_ON, ChairManager.KEY_SETTING_SPEAKER_MALE, ChairManager.KEY_5D_1), keysSent(chair));

        // the chair runs it; ten seconds later the run screen shows it
        chair.send(runStateFrame(ChairState.LOCAL_ADDRESS, payload(134, 0)));
        run.follow(10500);
        assertTrue(run.top() instanceof RunActivity);
        assertEquals(run.top().getString(R.string.d5_deep_release), ((TextView) run.top().findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The chair runs a program that none of the app's lists names (started on the chair itself): the run screen still opens. */
    @Test
    public void runScreenOpensForAProgramTheListsDoNotName() throws Exception {
        run = new AppRun();
        ChairPeer.appStart(run.app());
        RT8720PApp.getInstance().init(run.app());
        ChairState.getInstance().parse(runStateFrame(ChairState.LOCAL_ADDRESS, payload(0x90, 0)));

        run.launch(new Intent(run.app(), RunActivity.class), 500);

        assertTrue(run.top() instanceof RunActivity);
        assertFalse(run.top().isFinishing());
    }
}
