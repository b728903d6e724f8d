package com.cylezo.smart_chair;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.cylezo.rentevia.AppRun;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.bluetooth.Params;

import java.io.InputStream;
import java.util.UUID;

/** A phone with Bluetooth on, running the app as its Application sets it up, next to one chair. */
final class ChairPhone {
    final AppRun run = new AppRun();
    final Application app = run.app();
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    ChairPhone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
    }

    /** Navigates as the app does and follows the started screens. */
    Activity open(Postcard postcard) throws Exception {
        postcard.navigation(app);
        run.follow(300);
        return run.top();
    }

    // ---- classic Bluetooth (SPP) chair
    private BluetoothSocket socket(String mac) throws Exception {
        return adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(UUID.fromString(Params.UUID));
    }

    /** What the app wrote to the chair's serial port so far, as hex. */
    String sent(String mac) throws Exception {
        InputStream sink = shadowOf(socket(mac)).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        int n = sink.read(bytes, 0, bytes.length);
        return HexUtil.bytesToHexString(java.util.Arrays.copyOf(bytes, Math.max(n, 0)));
    }

    /** The chair sends bytes over the serial port. */
    void receive(String mac, String hex) throws Exception {
        java.io.PipedOutputStream feeder = shadowOf(socket(mac)).getInputStreamFeeder();
        feeder.write(HexUtil.hexStringToBytes(hex));
        feeder.flush(); // wakes the reading thread now rather than at its next one-second check
        run.follow(300);
    }

    // ---- BLE chair (service fff0: write fff1, notify 0734594a)
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0734594a-a8e7-4b1a-a6b1-cd5243059a57");

    /** The chair accepts the GATT connection the app opened. */
    BluetoothGatt acceptGatt(String mac) throws Exception {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(mac);
        run.follow(500);
        return gatt;
    }

    /** The chair notifies on its notify characteristic. */
    void notifyFrom(BluetoothGatt gatt, String hex) throws Exception {
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt,
                gatt.getService(SERVICE).getCharacteristic(NOTIFY), HexUtil.hexStringToBytes(hex));
        run.follow(300);
    }
}
