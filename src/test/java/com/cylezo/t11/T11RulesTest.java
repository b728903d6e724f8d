/*
 * Checks two rules: the alarm screen's conversion between 24-hour hours and 12-hour wheels with an
 * am flag, done by plain functions, and the test panel's voltage check, done on a started app
 * whose server holds each side's voltages for the test to read back.
 */
package com.cylezo.t11;

import static com.cylezo.t11.T11AndBedRun.LEFT;
import static com.cylezo.t11.T11AndBedRun.RIGHT;
import static com.cylezo.t11.T11AndBedRun.T11;
import static com.cylezo.t11.T11AndBedRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.cylezo.rentevia.AppRun;
import com.cylezo.t11.cons.Cons;
import com.cylezo.t11.utils.ExtendKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Rules the T11 jobs rest on: the alarm's 12/24-hour wheels, and the test panel's voltage input. */
@RunWith(RobolectricTestRunner.class)
public class T11RulesTest {
    /**
     * The started app and its server, used only by the voltage test and closed after each test.
     */
    private AppRun run;

    @After
    public void close() {
        // Stays null after the alarm test, which never starts the app.
        if (run != null) run.close();
    }

    /** The alarm screen shows 24-hour times on 12-hour wheels and saves them back. */
    @Test
    public void alarmHoursMapBetweenTheWheelsAndTheDay() {
        // Each pair is a 24-hour hour and the wheel value expected: 0 shows as 12 and 13 as 1.
        int[][] to12 = {{0, 12}, {1, 1}, {11, 11}, {12, 12}, {13, 1}, {23, 11}};
        for (int[] c : to12) assertEquals("24h " + c[0], c[1], ExtendKt.time24To12Of(c[0]));
        // am keeps the hour (12 am is midnight, 0); pm adds twelve (12 pm is noon, 12)
        assertEquals(7, ExtendKt.time12To24Of(7, true));
        assertEquals(0, ExtendKt.time12To24Of(12, true));
        assertEquals(15, ExtendKt.time12To24Of(3, false));
        assertEquals(12, ExtendKt.time12To24Of(12, false));
        // the am label: hours 0 to 11
        assertTrue(ExtendKt.isAmOf(1));
        assertTrue(ExtendKt.isAmOf(2));
        assertFalse(ExtendKt.isAmOf(12));
        assertFalse(ExtendKt.isAmOf(13));
        assertEquals("07", ExtendKt.appendZeroOf(7));
    }

    /** A voltage must lie strictly between 0 and 2.7 V; anything else (or no number) is refused and nothing is sent. */
    @Test
    @SuppressWarnings("unchecked")
    public void testPanelRefusesVoltagesOutOfRange() throws Exception {
        run = T11AndBedRun.start();
        Cons.INSTANCE.setMac(T11);
        Cons.INSTANCE.setLeftMac(LEFT);
        Cons.INSTANCE.setRightMac(RIGHT);
        Activity a = T11AndBedRun.open(run, "/t11/RealTimeMonitoringActivity1", 2000);
        // The long press on the title brings up the test panel before its buttons are tapped.
        a.findViewById(R.id.titleView).performLongClick();
        Map<String, Object> left = (Map<String, Object>) run.server.collection("t11Sides").get(LEFT);
        // The left voltages before any input; each refused value must leave this exactly as it
        // was.
        Object before = left.get("voltages");
        // Both bounds themselves, text that is no number and an empty field: the bounds are
        // excluded.
        for (String input : new String[]{"2.7", "0", "abc", ""}) {
            T11AndBedRun.tap(a, R.id.tv_left_set_all);
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.editText)).setText(input);
            d.findViewById(R.id.tv_positive).performClick();
            run.follow(500);
            // The input is the assertion message, so a failure names the value that got through.
            assertEquals(input, "电压不符合范围，请输入0-2.7之间的数值", ShadowToast.getTextOfLatestToast());
            assertEquals(before, left.get("voltages"));
        }
        T11AndBedRun.tap(a, R.id.tv_left_set_all);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText("2.69");
        d.findViewById(R.id.tv_positive).performClick();
        // 2.69 arrives as 2690 on each of the seven left channels (volts times 1000); until polls
        // for up to 5000 ms while the write goes through the server.
        until(run, () -> Collections.nCopies(7, 2690).equals(left.get("voltages")), 5000);
        // The right side keeps its seven values of 1500, so set-all on the left changes only the
        // left.
        assertEquals(List.of(1500, 1500, 1500, 1500, 1500, 1500, 1500),
                ((Map<String, Object>) run.server.collection("t11Sides").get(RIGHT)).get("voltages"));
    }
}
