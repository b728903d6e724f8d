/*
 * Drives the sleep-manager strip from the device screen to the server upload under Robolectric.
 * setUp creates the run, enables the shadow adapter and grants permissions. The test opens
 * DeviceActivity through ARouter, and pump turns each BaseBLEService intent the app started into a
 * created service and onStartCommand calls. The strip is faked on the shadow GATT the service
 * opened, and its reply arrives in 20-byte notifications from stripSends. The local follow keeps
 * pumping while it waits, so intents started mid-wait are served.
 */
package com.cylezo.device.sleepManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.utils.Utils;
import com.cylezo.device.activity.DeviceActivity;
import com.cylezo.device.databinding.FragmentSleepManagerBinding;
import com.cylezo.rentevia.AppRun;
import com.norveto.monitor.SleepMonitorTest;
import com.norveto.monitor.base.BaseBLEService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * Sleep-manager strip (DeviceActivity type 0 -> SleepManagerFragment): the fragment links the strip through the monitor's BLE
 * service, the sync asks the strip for its nights, and the night it sends is uploaded to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepManagerJobTest {
    private static final String MAC = "D0:11:22:33:44:55";
    private static final long NIGHT = 1_700_000_000_000L;
    private AppRun run;
    /**
     * Built from the first matching intent in pump and reused for every later start; destroyed in
     * tearDown if it exists.
     */
    private ServiceController<BaseBLEService> service;
    /**
     * Start id counter; each delivered intent gets the next value, 1 for the first.
     */
    private int starts;
    /**
     * gatt and data are set by the test after the service connects, then used by stripSends.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic data;

    @Before
    public void setUp() {
        run = new AppRun();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        run.close();
        if (service != null) service.destroy();
    }

    /** Runs the service intents the screen started, as Android would. */
    private void pump() {
        Intent i;
        // Drains Robolectric's queue of started services and skips intents for other components.
        // BaseBLEService is created once, from the first intent it is started with.
        while ((i = shadowOf(run.app()).getNextStartedService()) != null) {
            if (!BaseBLEService.class.getName().equals(i.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(BaseBLEService.class, i).create();
            service.withIntent(i).startCommand(0, ++starts);
        }
    }

    /**
     * Waits millis of wall-clock time in 100 ms steps, pumping after each, so the number of steps
     * depends on how long each run.follow call takes.
     */
    private void follow(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            run.follow(100);
            pump();
        }
    }

    @Test
    public void syncFetchesTheStripsNightAndUploadsIt() throws Exception {
        ARouter.getInstance().build("/moduleDevice/DeviceActivity").withInt("deviceId", 0).withString("deviceMac", MAC)
                .withString("machineCode", "SM0000001").withInt("type", Utils.getDeviceType("sleepManager")).navigation();
        run.follow(1000);
        Activity a = run.top();
        assertTrue(a instanceof DeviceActivity);
        // The screen starts its BLE service itself; pump runs it, and a null service means none
        // was started.
        pump();
        assertNotNull(service);

        // the strip accepts the link: its FFE0 service with the FFE1 data characteristic
        gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService strip = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, the one written
        // to turn on notifications for FFE1.
        data.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        strip.addCharacteristic(data);
        // Service discovery will return this service; the connection is then reported, and
        // main-looper callbacks run before the wait.
        shadowOf(gatt).addDiscoverableService(strip);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        follow(1000);

        // sync: confirm, the stop command then the data request go to the strip
        FragmentSleepManagerBinding screen = find(a.getWindow().getDecorView());
        assertNotNull(screen);
        screen.refreshImg.performClick();
        run.follow(300);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        follow(1500);
        byte[] request = shadowOf(gatt).getLatestWrittenBytes();
        // Only the first byte of the last write to the strip is checked; the command before it is
        // not.
        assertEquals((byte) 0x9D, request[0]);

        // the strip sends one 30-minute night; 3 s after the last package the screen uploads it
        stripSends(SleepMonitorTest.statistics(0, NIGHT));
        // Polls up to 10 s for the first upload, pumping as it goes; the 3 s wait after the last
        // package falls inside it.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && run.server.collection("sleepUploads").isEmpty(); ) {
            run.follow(100);
            pump();
        }
        assertEquals(1, run.server.collection("sleepUploads").size());
        Map<?, ?> upload = (Map<?, ?>) run.server.collection("sleepUploads").values().iterator().next();
        // The upload's machineCode is the strip's MAC, not the SM0000001 code the screen was
        // opened with.
        assertEquals(MAC, upload.get("machineCode"));
        Map<?, ?> night = (Map<?, ?>) ((java.util.List<?>) upload.get("sleepParams")).get(0);
        // Each of the three stages is 10, summing to the 30 minutes of the night the strip sent.
        for (String k : new String[]{"wakeDuration", "lightSleepDuration", "deepSleepDuration"}) assertEquals(k, 10, ((Number) night.get(k)).intValue());
        assertEquals(60, ((Number) night.get("heart")).intValue());
    }

    /**
     * Splits the frame into 20-byte notifications, each set on the characteristic and passed to
     * the GATT callback; a 45-byte frame goes as 20, 20 and 5 bytes.
     */
    private void stripSends(byte[] frame) {
        for (int start = 0; start < frame.length; start += 20) {
            data.setValue(Arrays.copyOfRange(frame, start, Math.min(frame.length, start + 20)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the view whose data binding is a FragmentSleepManagerBinding; null if
     * none.
     */
    private static FragmentSleepManagerBinding find(View v) {
        ViewDataBinding b = DataBindingUtil.getBinding(v);
        if (b instanceof FragmentSleepManagerBinding) return (FragmentSleepManagerBinding) b;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FragmentSleepManagerBinding f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Clicks the first TextView labelled label whose performClick reports handled; a match that
     * returns false lets the search go on.
     */
    private static boolean click(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }
}
