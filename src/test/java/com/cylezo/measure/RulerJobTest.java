/*
 * Drives the ruler measurement end to end under Robolectric. It opens the product page with type 1
 * and the ruler's MAC, taps measure, and waits for the ruler screen and a GATT client on the
 * peer's device. It then feeds readings straight into the delegate of ICDeviceManager.shared(), as
 * the SDK would. The results screen builds the advice URL from three of the values, and completing
 * saves a MANUAL_MEASURE record that latestRuler picks from the server's body collection. Each
 * test gets a fresh AppRun in setUp, closed in tearDown.
 */
package com.cylezo.measure;

import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.cylezo.measure.ui.HTMLActivity;
import com.cylezo.measure.ui.measurehistory.rulerhistory.MeasureRulerHistoryActivity;
import com.cylezo.measure.ui.measurerulerrequest.MeasureRulerRequestActivity;
import com.cylezo.measure.ui.productentrance.ProductEntranceActivity;
import com.cylezo.measure.ui.ruler.RulerActivity;
import com.cylezo.rentevia.AppRun;
import com.melrirex.rentevia.ChairPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Measure with the BLE ruler: the ruler's page opens the measuring screen, which connects to the ruler; five stable
 * readings fill shoulder, waist, hip, neck height and neck girth; the results ask for a pillow advice, are saved and
 * shown in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class RulerJobTest {
    /**
     * One address is used for the product page's extra, the peer and the ICDevice sent with each
     * reading.
     */
    private static final String MAC = "A4:C1:38:77:0F:C1";
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void measureAskAdviceSaveAndSeeTheHistory() throws Exception {
        ChairPeer ruler = new ChairPeer(MAC);
        run.launch(new Intent(run.app(), ProductEntranceActivity.class).putExtra("type", 1).putExtra("deviceMac", MAC), 500);
        ProductEntranceActivity product = (ProductEntranceActivity) run.top();
        assertTrue(AppRun.texts(product).contains("示例智能尺"));
        tap(product.getWindow().getDecorView(), R.id.tv_measure_btn);
        // Waiting on the GATT list as well as the screen makes the connection assert below hold
        // once the wait ends.
        until(run, () -> run.top() instanceof RulerActivity && !shadowOf(ruler.device).getBluetoothGatts().isEmpty(), 10000);
        RulerActivity measuring = (RulerActivity) run.top();
        assertFalse(shadowOf(ruler.device).getBluetoothGatts().isEmpty()); // the ruler SDK connects to it

        // Only macAddr is set on the device object handed with every reading.
        ICDevice device = new ICDevice();
        device.macAddr = MAC;
        reading(device, 41.0, false); // still moving: ignored
        // The order fixes which field each value fills: shoulder, waist, hip, neck height, neck
        // girth. The URL check below relies on 42.5 being first, 10.2 fourth and 36.8 fifth.
        for (double cm : new double[]{42.5, 78.0, 95.5, 10.2, 36.8}) reading(device, cm, true);
        run.follow(300);
        assertTrue(AppRun.texts(measuring).containsAll(List.of("42.5", "78.0", "95.5", "10.2", "36.8")));
        assertTrue(measuring.findViewById(R.id.tv_next).isEnabled());
        tap(measuring.getWindow().getDecorView(), R.id.tv_next);
        until(run, () -> run.top() instanceof MeasureRulerRequestActivity, 10000);

        MeasureRulerRequestActivity results = (MeasureRulerRequestActivity) run.top();
        tap(results.getWindow().getDecorView(), R.id.tv_find_your_recommend_product);
        until(run, () -> run.top() instanceof HTMLActivity, 10000);
        assertTrue(run.top() instanceof HTMLActivity);
        String url = run.top().getIntent().getStringExtra("url");
        // The URL doubles as the failure message. The expected query takes the 1st, 5th and 4th
        // readings: shoulderWidth=42.5, neckCircumference=36.8, neckHeight=10.2.
        assertTrue(url, url.startsWith(run.server.baseUrl() + "h5/pillowise/recommend?shoulderWidth=42.5&neckCircumference=36.8&neckHeight=10.2"));

        // The results screen is still alive under the HTML screen, so its view can still be
        // tapped.
        tap(results.getWindow().getDecorView(), R.id.tv_measure_complete);
        until(run, () -> run.top() instanceof MeasureRulerHistoryActivity && AppRun.texts(run.top()).contains("36.8"), 15000);
        Map<?, ?> saved = latestRuler();
        assertNotNull(saved);
        // assertEquals(Object, Object) compares the boxed 42.5 with the stored value, so the
        // server must hold it as a Double.
        assertEquals(42.5, saved.get("shoulderWidth"));
        assertEquals(36.8, saved.get("neckCircumference"));
        assertTrue(run.top() instanceof MeasureRulerHistoryActivity);
        assertTrue(AppRun.texts(run.top()).containsAll(List.of("42.5", "78.0", "95.5", "10.2", "36.8")));
    }

    /** A ruler reading as the ruler SDK reports it to its delegate. */
    private void reading(ICDevice device, double cm, boolean stable) {
        // Calls the delegate directly with no Bluetooth traffic, so the first call is made only
        // after the ruler screen is up.
        ICRulerData data = new ICRulerData();
        data.distance_cm = cm;
        data.isStabilized = stable;
        ICDeviceManager.shared().getDelegate().onReceiveRulerData(device, data);
    }

    /**
     * Keeps the MANUAL_MEASURE record with the highest Integer id: with ids 4 and 7 it returns 7.
     * It returns null when no such record exists.
     */
    private Map<?, ?> latestRuler() {
        Map<?, ?> latest = null;
        for (Object o : run.server.collection("body").values()) {
            Map<?, ?> b = (Map<?, ?>) o;
            if ("MANUAL_MEASURE".equals(b.get("measureIntent")) && (latest == null || (Integer) b.get("id") > (Integer) latest.get("id"))) latest = b;
        }
        return latest;
    }
}
