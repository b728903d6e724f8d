package com.rentevia.config_wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.configdevice.activity.ConnectDeviceActivity;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.rentevia.AppRun;
import com.rentevia.config_wifi.activity.DeviceReadyWorkActivity;
import com.rentevia.config_wifi.activity.ScanBleDeviceActivity;
import com.rentevia.config_wifi.activity.ScanWifiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE provisioning of the electric bed (FlutterAction "electricBed" -> ScanWifiListActivity.actionStart): the home
 * Wi-Fi is entered, the instructions screen sets the bed's scan rule, the scan lists the bed, "bind" opens the
 * connection screen, which connects over GATT, writes the Wi-Fi and the MQTT broker to the bed, and once the bed
 * reports its MAC and "server connected" adds it to the family on the server and opens the bed's page, with the state
 * the server gives a newly bound bed.
 */
@RunWith(RobolectricTestRunner.class)
public class BleProvisioningJobTest {
    static final String MAC = "C8:47:8C:10:20:30";
    static final UUID SVC = UUID.fromString("0000a002-0000-1000-8000-00805f9b34fb");
    static final UUID NTF = UUID.fromString("0000c305-0000-1000-8000-00805f9b34fb");
    static final UUID WR = UUID.fromString("0000c304-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @Test
    public void wifiAndBrokerReachTheBedOverGattAndTheBedIsAdded() throws Exception {
        AppRun run = new AppRun();
        RetrofitHelper.Companion.getInstance().addHead("Authorization", "Bearer user-token"); // a signed-in user
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(run.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) run.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(wifi).setConnectionInfo(info);

        // the Wi-Fi screen shows the connected network; the password is typed, next
        ScanWifiListActivity.Companion.actionStart("云眠电动床", DeviceType.ELECTRIC_BED, false, false, "", "");
        run.follow(300);
        Activity list = run.top();
        assertEquals("home", ((android.widget.TextView) list.findViewById(R.id.wifi_ssid)).getText().toString());
        ((EditText) list.findViewById(R.id.input_password)).setText("home-psw");
        list.findViewById(R.id.config_next_btn).performClick();
        run.follow(300);

        // the instructions: tick "done", next
        Activity ready = run.top();
        assertTrue(ready instanceof DeviceReadyWorkActivity);
        ready.findViewById(R.id.ck_remember_psw).performClick();
        ready.findViewById(R.id.btn_next).performClick();
        run.follow(300);

        // the scan: an unrelated device and the bed advertise; only the bed is listed
        Activity scan = run.top();
        assertTrue(scan instanceof ScanBleDeviceActivity);
        List<ScanCallback> scans = new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(1, scans.size());
        scans.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(adapter.getRemoteDevice("11:22:33:44:55:66"), "OTHER01"));
        scans.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(adapter.getRemoteDevice(MAC), "DREB-3020"));
        run.follow(300);
        RecyclerView rv = scan.findViewById(R.id.rv_ble_device);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).findViewById(R.id.btn_go_bind).performClick();
        run.follow(300);

        // the connection screen connects to the bed
        Activity connect = run.top();
        assertTrue(connect instanceof ConnectDeviceActivity);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SVC, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NTF, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WR, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(MAC);
        // notify opens 1 s after the connection, the credentials go 1 s after the MTU (timers in real time)
        for (int i = 0; i < 80 && !written(gatt).startsWith("ssid="); i++) {
            run.follow(100);
            Thread.sleep(50);
        }

        assertEquals("ssid=\"home\",password=\"home-psw\",server=\"127.0.0.1\",port=1883,user=\"electricBed\",pw=\"standin-electricBed\"",
                written(gatt));

        // the bed reports its Wi-Fi MAC and IP, then the server connection
        notify(gatt, notify, "mac=c8:47:8c:aa:bb:cc,rssi=-40,ip=127.0.0.1");
        notify(gatt, notify, "server connected");
        run.follow(1500);

        @SuppressWarnings("unchecked")
        Map<String, Object> added = (Map<String, Object>) run.server.collection("devices").get("C8478CAABBCC");
        assertNotNull(run.server.log.toString(), added);
        assertEquals("electricBed", added.get("machineInfoNo"));
        assertEquals("C8478C102030", added.get("btMac"));
        assertTrue(run.server.log.contains("PUT /elf/V2.0/device"));
        // and the bed's own page opens for it
        assertEquals("com.rentevia.electricbed.activity.ElectricBedMainActivity", run.top().getClass().getName());
        assertEquals("C8478CAABBCC", run.top().getIntent().getStringExtra("MACHINE_CODE"));
        // which loads the state every bed of the server starts with (a bed without one shows "设备不存在")
        for (int i = 0; i < 30 && run.server.log.stream().noneMatch(l -> l.contains("electricBed/config/load")); i++) run.follow(100);
        run.follow(500);
        assertFalse(ShadowToast.showedToast("设备不存在"));
    }

    static String written(BluetoothGatt gatt) {
        byte[] b = shadowOf(gatt).getLatestWrittenBytes();
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic c, String text) {
        c.setValue(text.getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
    }

    static ScanResult advert(BluetoothDevice device, String name) throws Exception {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        record.write(bytes.length + 1);
        record.write(0x09);
        record.write(bytes);
        ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record.toByteArray());
        return new ScanResult(device, scanRecord, -50, 0);
    }
}
