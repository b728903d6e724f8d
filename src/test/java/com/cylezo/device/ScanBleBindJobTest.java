/*
 * Drives the T10 scan-and-bind screen under Robolectric. The first test seeds the family and
 * token, enables a shadow Bluetooth adapter and opens the scan activity through ARouter. It then
 * feeds two advertisements into the screen's one scan callback, confirms the bind, and checks the
 * server's stored device and the screen's text. The second test closes the run and reads
 * T10BleManager's static listener by reflection. Each test creates run itself; tearDown closes it
 * and clears sticky EventBus events.
 */
package com.cylezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.device.activity.ScanBleActivity;
import com.cylezo.device.fragment.ScanBleFragment;
import com.cylezo.rentevia.AppRun;
import com.cylezo.t10blelibrary.ble.T10BleManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Scan and bind (add screen's T10 tile -> /moduleDevice/ScanBleActivity): the BLE scan through Android's scanner lists
 * the advertised T10; confirming the bind sends the code derived from its BLE name with the scanned mac to the server,
 * which keeps the device in the family, and the screen reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBleBindJobTest {
    private AppRun run;

    @After
    public void tearDown() {
        run.close();
        // EventBus.getDefault() is process-wide, so sticky events from one test would otherwise
        // reach the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Builds a raw advertising payload with one AD structure: a length byte that counts the type
     * byte plus the name, then type 0x09 (complete local name), then the name. For "OTHER-1" that
     * is 8, 0x09 and seven bytes. name.length() matches the byte count only for one-byte
     * characters, as in these ASCII names.
     */
    private static ScanResult advert(BluetoothDevice device, String name) throws Exception {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(name.length() + 1);
        record.write(0x09);
        record.write(name.getBytes());
        // parseFromBytes is hidden from the public SDK, so it is called by reflection as a static
        // method with a null receiver.
        ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record.toByteArray());
        return new ScanResult(device, scanRecord, -50, 0);
    }

    /**
     * Depth-first search for the first TextView whose text equals text; contentEquals also matches
     * styled text. Returns null when nothing matches.
     */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scannedT10IsBoundWithTheCodeFromItsName() throws Exception {
        run = new AppRun();
        // commit() writes synchronously, so family id 1, which the stored record is later checked
        // against, is in place before the screen opens.
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit()
                .putInt("FAMILY_ID", 1).putString("TOKEN", "token-1").commit();
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(run.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // as the add screen's T10 tile opens it
        ARouter.getInstance().build("/moduleDevice/ScanBleActivity").withString("uuid", "")
                .withString("deviceName", "T10智能床垫").withString("machineInfoNo", "airBedT10").navigation();
        run.follow(500);
        Activity scan = run.top();
        assertTrue(String.valueOf(scan), scan instanceof ScanBleActivity);

        // A copy of the shadow scanner's callbacks; exactly one must be registered after the
        // screen opened, without any user action.
        List<ScanCallback> scans = List.copyOf(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(1, scans.size());
        // One unrelated name and one T10 name arrive on the same callback; the device ending in 02
        // is the one expected to be bound.
        scans.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(adapter.getRemoteDevice("A0:B1:C2:D3:E4:01"), "OTHER-1"));
        scans.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(adapter.getRemoteDevice("A0:B1:C2:D3:E4:02"), "DRT10-4321"));
        run.follow(300);
        RecyclerView list = scan.findViewById(R.id.ble_device_list);
        // The RecyclerView creates row views only once it is measured and laid out, which
        // getChildAt(0) below needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount()); // the scan rule of a T10 lets only its names through

        list.getChildAt(0).findViewById(R.id.scan_bind_btn).performClick();
        run.follow(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        textView(confirm.getWindow().getDecorView(), "绑定").performClick();
        run.follow(1500);

        // The record is keyed by the derived code: the digits after the dash in DRT10-4321 follow
        // the C30002 prefix, as ScanBleBindRulesTest also checks with DRT10-5678 giving
        // C300025678.
        Map<String, Object> stored = (Map<String, Object>) run.server.collection("devices").get("C300024321");
        assertEquals("A0:B1:C2:D3:E4:02", stored.get("mac"));
        assertEquals("T10智能床垫", stored.get("name"));
        assertEquals("airBedT10", stored.get("machineInfoNo"));
        assertEquals(1, ((Number) stored.get("familyId")).intValue());
        assertTrue(AppRun.texts(scan).toString(), AppRun.texts(scan).contains("绑定成功"));
    }

    /** The BLE manager outlives the scan screen: closing the screen takes back its notify listener. */
    @Test
    public void closedScanScreenIsNoLongerTheBleNotifyListener() throws Exception {
        run = new AppRun();
        ARouter.getInstance().build("/moduleDevice/ScanBleActivity").withString("uuid", "")
                .withString("deviceName", "T10智能床垫").withString("machineInfoNo", "airBedT10").navigation();
        run.follow(500);
        Fragment scan = ((FragmentActivity) run.top()).getSupportFragmentManager().findFragmentByTag("ScanBle");
        assertTrue(String.valueOf(scan), scan instanceof ScanBleFragment);
        run.close();
        // The field is read with a null receiver, so it is static and outlives the closed run; it
        // must not still reference this fragment.
        Field listener = T10BleManager.class.getDeclaredField("onBleNotifyListener");
        listener.setAccessible(true);
        assertNotSame(scan, listener.get(null));
    }
}
