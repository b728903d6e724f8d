// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): a device worker driving Android's GATT API.
package cn.galvilio.icdevicemanager.manager.worker.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

/**
 * One worker per added device. The base connects by MAC address and hands GATT results to the
 * on... hooks, which device-specific workers override; by default it only reports connection
 * changes. Events go to the manager through the Listener given in attach.
 */
@SuppressWarnings({"deprecation", "MissingPermission"})
public class ICBaseWorker {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A batch of packets queued for writing. */
    public static class ICBleWriteDataObject {
        public int eventId;
        public List<byte[]> datas;
    }

    /** How a worker reaches its manager. */
    public interface Listener {
        void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent.ICWUploadEventType type, Object data);

        void onWorkerOver(ICBaseWorker worker);
    }

    protected final ICBaseWorker self = this;
    protected ICDevice device;
    public ICScanDeviceInfo scanInfo = new ICScanDeviceInfo();
    protected ICConstant.ICDeviceConnectState state = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
    protected boolean bStop;

    private Context context;
    private Listener listener;
    private BluetoothGatt gatt;
    private ScanCallback scanCallback;

    public void attach(Context context, ICDevice device, Listener listener) {
        this.context = context;
        this.device = device;
        this.listener = listener;
    }

    public ICDevice getDevice() {
        return device;
    }

    public void initWorker() {
        connect();
    }

    public void stop() {
        bStop = true;
        if (gatt != null) {
            gatt.disconnect();
        } else {
            postWorkerOver();
        }
    }

    public void dealloc() {
        stopScan();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    // ---- hooks, called with GATT results ----

    public void onConnectState(ICConstant.ICDeviceConnectState connectState, Exception error) {
        postWorkerEvent(connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected
                ? ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected
                : ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    public void onDiscoverServices(List<String> serviceUUIDs, Exception error) {
    }

    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics,
                                          Exception error) {
    }

    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic,
                             Exception error) {
    }

    public void onWriteResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
    }

    /** No user info is kept by the base worker. */
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
    }

    // ---- to the manager ----

    protected void postWorkerEvent(ICWUploadEvent.ICWUploadEventType type, Object data) {
        listener.onWorkerEvent(this, type, data);
    }

    protected void postWorkerOver() {
        listener.onWorkerOver(this);
    }

    /** No setting API of the manager is used here, so the answer is only logged. */
    public void postFeedBackSettingEvent(Integer eventId, ICConstant.ICSettingCallBackCode code) {
        ICLoggerHandler.logInfo(device.getMacAddr(), "setting %s: %s", eventId, code);
    }

    // ---- Bluetooth ----

    protected void connect() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            onConnectState(ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected,
                    new IllegalStateException("no Bluetooth adapter"));
            return;
        }
        try {
            BluetoothDevice remote = adapter.getRemoteDevice(device.getMacAddr().toUpperCase(Locale.ROOT));
            gatt = remote.connectGatt(context, false, gattCallback);
        } catch (RuntimeException e) {
            onConnectState(ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected, e);
        }
    }

    protected void discoverServices() {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    protected void discoverCharacteristics(String serviceUUID) {
        BluetoothGattService service = service(serviceUUID);
        List<ICBleCharacteristicModel> models = new ArrayList<>();
        if (service != null) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                models.add(model(c));
            }
        }
        onDiscoverCharacteristics(serviceUUID, models,
                service == null ? new IllegalStateException("service not found: " + serviceUUID) : null);
    }

    protected void setNotify(boolean enable, String serviceUUID, String characteristicUUID) {
        BluetoothGattCharacteristic c = characteristic(serviceUUID, characteristicUUID);
        if (c == null) {
            return;
        }
        gatt.setCharacteristicNotification(c, enable);
        BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(config);
        }
    }

    protected void writeData(byte[] data, String serviceUUID, String characteristicUUID,
                             ICBlePWriteDataModel.ICBlePWriteDataType type) {
        BluetoothGattCharacteristic c = characteristic(serviceUUID, characteristicUUID);
        if (c == null) {
            onWriteResult(serviceUUID, new ICBleCharacteristicModel(characteristicUUID, 0),
                    new IllegalStateException("characteristic not found: " + characteristicUUID));
            return;
        }
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        c.setValue(data);
        if (!gatt.writeCharacteristic(c)) {
            onWriteResult(serviceUUID, model(c), new IllegalStateException("write not started"));
        }
    }

    /** Scans for the device's advertisements (devices that only advertise). */
    protected void startScan() {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanCallback != null) {
            return;
        }
        scanCallback = new ScanCallback() {
        };
        ScanFilter filter = new ScanFilter.Builder()
                .setDeviceAddress(device.getMacAddr().toUpperCase(Locale.ROOT)).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), scanCallback);
    }

    public void stopScan() {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    private BluetoothGattService service(String serviceUUID) {
        return gatt != null ? gatt.getService(UUID.fromString(serviceUUID)) : null;
    }

    private BluetoothGattCharacteristic characteristic(String serviceUUID, String characteristicUUID) {
        BluetoothGattService service = service(serviceUUID);
        return service != null ? service.getCharacteristic(UUID.fromString(characteristicUUID)) : null;
    }

    private static ICBleCharacteristicModel model(BluetoothGattCharacteristic c) {
        return new ICBleCharacteristicModel(c.getUuid().toString().toUpperCase(Locale.ROOT), c.getProperties());
    }

    private static String serviceOf(BluetoothGattCharacteristic c) {
        return c.getService().getUuid().toString().toUpperCase(Locale.ROOT);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            boolean connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
            state = connected ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected
                    : ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
            if (!connected) {
                g.close();
                gatt = null;
            }
            onConnectState(state, connected ? null : new IllegalStateException("GATT status " + status));
            if (!connected && bStop) {
                postWorkerOver();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            List<String> uuids = new ArrayList<>();
            for (BluetoothGattService s : g.getServices()) {
                uuids.add(s.getUuid().toString().toUpperCase(Locale.ROOT));
            }
            onDiscoverServices(uuids, status == BluetoothGatt.GATT_SUCCESS ? null
                    : new IllegalStateException("GATT status " + status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onUploadData(c.getValue(), serviceOf(c), model(c), null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            onUploadData(value, serviceOf(c), model(c), null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onWriteResult(serviceOf(c), model(c), status == BluetoothGatt.GATT_SUCCESS ? null
                    : new IllegalStateException("GATT status " + status));
        }
    };
}
