package com.cylezo.measure;

import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.clj.fastble.BleManager;
import com.cylezo.measure.ui.measurehistory.weighthistory.MeasureWeightHistoryActivity;
import com.cylezo.measure.ui.productentrance.ProductEntranceActivity;
import com.cylezo.measure.ui.weight.WeightActivity;
import com.cylezo.rentevia.AppRun;
import com.melrirex.rentevia.ChairPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Weigh on the BLE scale: the scale's product page connects, the weighing screen sends the user to the scale,
 * shows the weight and body data the scale reports, saves them and opens the history, which shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighJobTest {
    private static final String MAC = "A4:C1:38:77:0F:C0";
    private static final String SERVICE = "0000ffb0-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000ffb1-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "0000ffb2-0000-1000-8000-00805f9b34fb";
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        BleManager.getInstance().destroy(); // no link left from an earlier test
        BleManager.getInstance().init(run.app());
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void weighSaveAndSeeTheHistory() throws Exception {
        ChairPeer scale = new ChairPeer(MAC);
        // the scale's page (the device page opens the same fragment for an electronicScale)
        run.launch(new Intent(run.app(), ProductEntranceActivity.class).putExtra("type", 0).putExtra("deviceMac", MAC), 1000);
        scale.accept(SERVICE, WRITE, NOTIFY, false);
        for (int i = 0; i < 40 && !scale.subscribed; i++) { // notifications are switched on one second after the link is up
            Thread.sleep(100);
            run.follow(100);
        }
        assertTrue(scale.subscribed);
        ProductEntranceActivity product = (ProductEntranceActivity) run.top();
        assertTrue(AppRun.texts(product).contains("已连接"));
        assertTrue(AppRun.texts(product).contains("智能枕")); // the recommendations under the product

        tap(product.getWindow().getDecorView(), R.id.tv_measure_btn);
        until(run, () -> run.top() instanceof WeightActivity && scale.writes().size() >= 2, 10000);
        WeightActivity weigh = (WeightActivity) run.top();
        // the user goes to the scale: its number first, the rest once that write is done
        List<byte[]> writes = scale.writes();
        assertArrayEquals(ChairPeer.hex("AC 02 10 01 00 11 CC"), writes.get(0));
        assertArrayEquals(frame(0x11, 0, 1, 25, 170, 0, 60, 1), writes.get(1));

        scale.send(frame(0x01, 0x02, 0x8D, 1)); // 65.3 kg, stable
        until(run, () -> AppRun.texts(weigh).contains("65.3"), 10000);
        assertTrue(AppRun.texts(weigh).contains("65.3"));
        // body data: weight, BMI, fat, subcutaneous fat, visceral index, muscle, protein, metabolism, bone, water, age
        scale.send(frame(0x03, 0x02, 0x8D, 0x00, 0xE2, 0x00, 0xB9, 0x00, 0x98, 7, 0x01, 0xC3, 0x00, 0xAD, 0x06, 0x2C, 28, 0x02, 0x2C, 30));
        until(run, () -> AppRun.texts(weigh).contains("1580") && scale.writes().size() >= 3, 10000);
        assertTrue(AppRun.texts(weigh).containsAll(List.of("15.2", "45.1", "1580", "2.8", "55.6", "30")));
        // the scale's user is updated with the new weight and the server's profile (born 1990, 170 cm, male)
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        writes = scale.writes();
        assertArrayEquals(frame(0x12, 0, 1, age, 170, 0, 65, 1), writes.get(writes.size() - 1));

        tap(weigh.getWindow().getDecorView(), R.id.tv_measure_complete);
        run.follow(300);
        Dialog check = ShadowDialog.getLatestDialog(); // asked when the weight is 5 kg or more off the last one
        if (check != null && check.isShowing()) {
            View save = check.findViewById(R.id.tv_positive);
            if (save != null && save.getVisibility() == View.VISIBLE) save.performClick();
        }
        until(run, () -> run.top() instanceof MeasureWeightHistoryActivity && AppRun.texts(run.top()).contains("1580"), 15000);
        Map<?, ?> saved = latestWeight();
        assertNotNull(saved);
        assertEquals(65.3, saved.get("weight"));
        assertEquals(170, saved.get("height"));
        Map<?, ?> fat = (Map<?, ?>) saved.get("bodyFat");
        assertEquals(18.5, fat.get("bfr"));
        assertEquals("A4C138770FC0", fat.get("machineCode"));

        assertTrue(run.top() instanceof MeasureWeightHistoryActivity);
        assertTrue(AppRun.texts(run.top()).containsAll(List.of("15.2", "45.1", "1580")));
    }

    /** The user leaves right after a stable weight, without saving: the screen goes away and nothing runs on it later. */
    @Test
    public void leavingRightAfterTheWeightWithoutSaving() throws Exception {
        ChairPeer scale = new ChairPeer(MAC);
        run.launch(new Intent(run.app(), ProductEntranceActivity.class).putExtra("type", 0).putExtra("deviceMac", MAC), 1000);
        scale.accept(SERVICE, WRITE, NOTIFY, false);
        until(run, () -> scale.subscribed, 4000);
        tap(run.top().getWindow().getDecorView(), R.id.tv_measure_btn);
        until(run, () -> run.top() instanceof WeightActivity && scale.writes().size() >= 2, 10000);
        WeightActivity weigh = (WeightActivity) run.top();
        scale.send(frame(0x01, 0x02, 0x8D, 1)); // 65.3 kg, stable
        until(run, () -> AppRun.texts(weigh).contains("65.3"), 10000);

        tap(weigh.getWindow().getDecorView(), R.id.iftv_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_neutral).performClick(); // "save?" - cancel
        assertTrue(weigh.isFinishing());
        run.close(); // Android destroys the screens that went away
        run.follow(6000); // past the body-data check that the weight scheduled 5 s later
    }

    private Map<?, ?> latestWeight() {
        Map<?, ?> latest = null;
        for (Object o : run.server.collection("body").values()) {
            Map<?, ?> b = (Map<?, ?>) o;
            if ("MANUAL_MEASURE_FAT".equals(b.get("measureIntent")) && (latest == null || (Integer) b.get("id") > (Integer) latest.get("id"))) latest = b;
        }
        return latest;
    }

    /** A scale frame: AC 02 cmd len data.. sum CC. */
    static byte[] frame(int cmd, int... data) {
        byte[] b = new byte[data.length + 6];
        b[0] = (byte) 0xAC;
        b[1] = 0x02;
        b[2] = (byte) cmd;
        b[3] = (byte) data.length;
        int sum = cmd + data.length;
        for (int i = 0; i < data.length; i++) {
            b[4 + i] = (byte) data[i];
            sum += data[i];
        }
        b[b.length - 2] = (byte) sum;
        b[b.length - 1] = (byte) 0xCC;
        return b;
    }
}
