package com.melrirex.rentevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.clj.fastble.BleManager;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.Common;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The chair's side of a BLE link under Robolectric: it advertises, serves the chair's GATT service on the
 * connection the app opens, records every characteristic write the app makes and sends notifications.
 */
public final class ChairPeer {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final BluetoothDevice device;
    public final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    /** Set once the app has switched on the chair's notifications / indications. */
    public volatile boolean subscribed;
    private BluetoothGatt gatt;
    private ShadowBluetoothGatt shadowGatt;
    private BluetoothGattCharacteristic notifying;

    /**
     * What the app's MyApplication/BaseApplication do at start that these screens use: Common's context, FastBle and
     * ARouter with the generated route tables, the app's and ARouter's own, whose interceptor service ARouter then picks
     * up (its init looks for the tables in the APK's dex). MyApplication itself stops at MMKV's native library under
     * Robolectric.
     */
    public static void appStart(Application app) throws Exception {
        // a new process: no BLE link and no ARouter bound to an earlier test's Application
        BleManager.getInstance().destroy();
        Common.INSTANCE.init(app);
        BleManager.getInstance().init(app);
        try {
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        } catch (InitException first) {
        }
        ARouter.init(app);
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        new ARouter$$Root$$arouterapi().loadInto(groups);
        for (Class<? extends IRouteGroup> group : groups.values()) {
            ARouter.getInstance().addRouteGroup(group.newInstance());
        }
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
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

    /** Destroys the activities a test started, last first. */
    public static void destroy(AppRun run) {
        if (run == null) return;
        for (int i = run.started.size() - 1; i >= 0; i--) {
            Activity activity = run.started.get(i);
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public ChairPeer(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
    }

    /** Advertises under the given name to every running scan. */
    public void advertise(String name) {
        byte[] bytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[bytes.length + 2];
        record[0] = (byte) (bytes.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(bytes, 0, record, 2, bytes.length);
        ScanRecord scanRecord = ScanRecord.parseFromBytes(record);
        ScanResult result = new ScanResult(device, scanRecord, -50, 0);
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Accepts the connection the app opened: the service with its write and notify/indicate characteristics. */
    public void accept(String service, String write, String notify, boolean indicate) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        shadowGatt = Shadow.extract(gatt);
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(write),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifying = new BluetoothGattCharacteristic(UUID.fromString(notify),
                indicate ? BluetoothGattCharacteristic.PROPERTY_INDICATE : BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifying.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(notifying);
        shadowGatt.addDiscoverableService(gattService);
        shadowGatt.allowCharacteristicNotification(notifying);
        shadowGatt.setGattCallback(new Recorder(shadowGatt.getGattCallback()));
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /** The chair sends a notification / indication. */
    public void send(byte[] value) {
        notifying.setValue(value);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notifying, value);
    }

    public List<byte[]> writes() {
        synchronized (written) {
            return new ArrayList<>(written);
        }
    }

    public static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** Hands every GATT event on to the app's callback and keeps a copy of each value written. */
    private final class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Recorder(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            written.add(c.getValue().clone());
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            subscribed = true;
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }
    }
}
