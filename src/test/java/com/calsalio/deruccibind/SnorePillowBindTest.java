package com.calsalio.deruccibind;

import static com.calsalio.VendorSdkSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calsalio.VendorSdkSupport;
import com.calsalio.ble.wifi.ui.ShadowBleActivity;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.common.CmdConstant;
import com.calsalio.deruccibind.bean.DeviceBindBean;
import com.calsalio.deruccibind.bean.RenteviaModuleBean;
import com.calsalio.deruccibind.bean.RenteviaProductBean;
import com.calsalio.deruccibind.bean.RenteviaWifiBean;
import com.calsalio.deruccibind.exception.ErrorCode;
import com.calsalio.deruccibind.listener.OnBindDeviceListener;
import com.calsalio.deruccibind.listener.OnScanDeviceListener;
import com.calsalio.deruccibind.listener.OnStartBindListListener;
import com.calsalio.deruccibind.manager.BindManager;
import com.calsalio.deruccibind.manager.DeviceManager;
import com.calsalio.module.util.ModuleUtil;
import com.cylezo.standin.RestStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Snore-pillow binding: BLE scan for the pillow, Wi-Fi credentials over GATT, then the cloud binds it by bind code. */
@RunWith(RobolectricTestRunner.class)
public class SnorePillowBindTest {
    private static final String MAC = "11:22:33:44:55:66";
    private static final UUID SERVICE = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * In-memory cloud returned by startSdk; its collections are read to check what the SDK stored.
     */
    private RestStandIn server;
    private Activity activity;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        server = VendorSdkSupport.startSdk(RuntimeEnvironment.getApplication());
        RenteviaSdk.setTokenInfo("token-ok", "refresh-unused", "", "", "", "");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BindManager is a singleton, so tearDown releases its Wi-Fi and bind state after each
        // test.
        BindManager.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        BindManager.getInstance().wifiRelease();
        BindManager.getInstance().bindSDKRelease();
    }

    private RenteviaProductBean product() {
        AtomicReference<RenteviaProductBean> product = new AtomicReference<>();
        // product.get() is read right after this call returns, so this relies on onSuccess
        // arriving synchronously.
        DeviceManager.getInstance().startBind(new OnStartBindListListener() {
            @Override
            public void onSuccess(RenteviaProductBean data) {
                product.set(data);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        // The credentials set here are the ones the bind must send to the pillow over GATT.
        product.get().setWiFiBean(new RenteviaWifiBean("HomeWiFi", "wifi-pass"));
        return product.get();
    }

    /**
     * Reports failures as "code message" so tests can compare them with a single string.
     */
    private static OnScanDeviceListener scanListener(AtomicReference<RenteviaModuleBean> found, AtomicReference<String> failed) {
        return new OnScanDeviceListener() {
            @Override
            public void onSuccess(RenteviaModuleBean data) {
                found.set(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                failed.set(code + " " + msg);
            }
        };
    }

    /** A BLE advertisement with the device's name and the vendor's manufacturer data (the pillow: HET_002A04, 65535). */
    public static ScanResult advert(BluetoothDevice device, String name, int vendor) throws Exception {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        byte[] nameBytes = name.getBytes();
        // AD structure length counts the type byte plus the name, e.g. "HET_002A04" is 10 bytes,
        // giving 11.
        record.write(nameBytes.length + 1);
        record.write(0x09);
        record.write(nameBytes);
        // Length 5 covers type 0xFF, the two-byte vendor id and the two payload bytes that follow.
        record.write(5);
        record.write(0xFF);
        // Vendor id is written little-endian: 65535 becomes FF FF and 76 becomes 4C 00.
        record.write(vendor & 0xFF);
        record.write((vendor >> 8) & 0xFF);
        record.write(0x01);
        record.write(0x20);
        // parseFromBytes is not part of the public SDK, so it is reached through reflection.
        ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record.toByteArray());
        return new ScanResult(device, scanRecord, -50, 0);
    }

    @Test
    public void pillowIsFoundOverBleGivenTheWifiAndBoundByTheCloud() throws Exception {
        shadowOf(adapter).setEnabled(true);
        AtomicReference<RenteviaModuleBean> found = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        BindManager.getInstance().startScanDevice(activity, product(), scanListener(found, failed));
        // Copied so later scan activity cannot change the list; exactly one callback must be
        // registered.
        List<ScanCallback> scans = List.copyOf(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(1, scans.size());
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // Another device type and another vendor are not the pillow.
        scans.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(adapter.getRemoteDevice("22:22:33:44:55:66"), "HET_003B01", 65535));
        // Same name but vendor 76, so it fails the manufacturer check; the line above fails on
        // name.
        scans.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(adapter.getRemoteDevice("33:22:33:44:55:66"), "HET_002A04", 76));
        scans.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(device, "HET_002A04", 65535));
        assertNotNull(found.get());
        assertEquals(MAC, found.get().getDevMacAddr());

        List<Integer> states = new CopyOnWriteArrayList<>();
        AtomicReference<DeviceBindBean> bound = new AtomicReference<>();
        BindManager.getInstance().startBindDevice(found.get(), new OnBindDeviceListener() {
            @Override
            public void onBindState(int state) {
                states.add(state);
            }

            @Override
            public void showNetworkException() {
            }

            @Override
            public void onSuccess(DeviceBindBean data) {
                bound.set(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                failed.set(code + " " + msg);
            }
        });
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic notify = connect(gatt, MAC);
        // State 22 is awaited before the accept reply so the whole configuration frame has been
        // written.
        await(() -> states.contains(22));
        // Only the last GATT write survives in the shadow, so this holds the final packet of the
        // configuration frame.
        byte[] lastPacket = shadowOf(gatt).getLatestWrittenBytes();

        accept(gatt, notify);
        await(() -> bound.get() != null || failed.get() != null);
        assertEquals(null, failed.get());
        // The cloud device id is the MAC with colons removed, prefixed with "clife-".
        assertEquals("clife-112233445566", bound.get().getDeviceId());
        assertTrue(states.containsAll(Arrays.asList(21, 22, 23, 24)));

        // What went over GATT was the Wi-Fi body with the bind code the cloud then received.
        String bindCode = (String) ((Map<?, ?>) server.collection("clifeDevices").get("clife-112233445566")).get("bindCode");
        byte[] frame = new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_CONFIG_DATA_APP)
                .setData(ModuleUtil.getBody(activity, bindCode, "HomeWiFi", "wifi-pass", (byte) 0)).assembleCommand();
        // The last written packet must equal the tail of the rebuilt frame, which checks the data,
        // the command and the CRC.
        assertArrayEquals(Arrays.copyOfRange(frame, frame.length - lastPacket.length, frame.length), lastPacket);
        // The bind flow closes its GATT once binding ends.
        assertTrue(shadowOf(gatt).isClosed());
    }

    /** The pillow's GATT service (write and notify characteristics) found on the connection the phone opened. */
    public static BluetoothGattCharacteristic connect(BluetoothGatt gatt, String mac) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Carries the CCC descriptor so the app can enable notifications on it.
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(mac);
        return notify;
    }

    /** The pillow answers that it accepts the Wi-Fi settings. */
    public static void accept(BluetoothGatt gatt, BluetoothGattCharacteristic notify) {
        // BIND_DEV with data 0 is the pillow's accept; it is delivered through the notify
        // characteristic the app subscribed to.
        notify.setValue(new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_BIND_DEV)
                .setData(new byte[]{0}).assembleCommand());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    @Test
    public void bluetoothLeftOffMakesTheScanFail() throws Exception {
        shadowOf(adapter).setEnabled(false);
        AtomicReference<RenteviaModuleBean> found = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        // With the adapter off the scan starts ShadowBleActivity to ask the user to enable
        // Bluetooth instead of scanning.
        BindManager.getInstance().startScanDevice(activity, product(), scanListener(found, failed));
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShadowBleActivity.class.getName(), ask.getComponent().getClassName());
        ShadowBleActivity shadowBle = Robolectric.buildActivity(ShadowBleActivity.class, ask).setup().get();
        Intent enable = shadowOf(shadowBle).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // A cancelled enable request makes the scan fail with SCAN_FAILED and finishes the helper
        // activity.
        shadowOf(shadowBle).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertEquals(ErrorCode.SCAN_FAILED + " 扫描失败", failed.get());
        assertTrue(shadowBle.isFinishing());
    }

}
