// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): keeps the added devices, one GATT worker each, and relays their events to the delegate.
package cn.galvilio.icdevicemanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

/**
 * Devices are reached by MAC address through Android's Bluetooth API. Each added device gets a
 * plain ICBaseWorker, which connects and reports connection changes; no device protocol is decoded
 * here, so no readings arrive from it. Delegate calls are made on the main thread.
 */
public class ICDeviceManager {
    private static final ICDeviceManager INSTANCE = new ICDeviceManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, ICBaseWorker> workers = new HashMap<>();
    private ICDeviceManagerDelegate delegate;
    private Context context;

    private final ICBaseWorker.Listener workerListener = new ICBaseWorker.Listener() {
        @Override
        public void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent.ICWUploadEventType type, Object data) {
            ICDevice device = worker.getDevice();
            toDelegate(d -> {
                switch (type) {
                    case ICWUploadEventTypeConnected:
                        d.onDeviceConnectionChanged(device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
                        break;
                    case ICWUploadEventTypeDisConnected:
                        d.onDeviceConnectionChanged(device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
                        break;
                    case ICWUploadEventTypeUploadData:
                        if (data instanceof ICSkipData) {
                            d.onReceiveSkipData(device, (ICSkipData) data);
                        }
                        break;
                }
            });
        }

        @Override
        public void onWorkerOver(ICBaseWorker worker) {
            synchronized (workers) {
                workers.values().remove(worker);
            }
            worker.dealloc();
        }
    };

    private ICDeviceManager() {
    }

    public static ICDeviceManager shared() {
        return INSTANCE;
    }

    public ICDeviceManagerDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        context = config.context.getApplicationContext();
        BluetoothAdapter adapter = adapter();
        ICConstant.ICBleState bleState = adapter == null ? ICConstant.ICBleState.ICBleStateUnsupported
                : adapter.isEnabled() ? ICConstant.ICBleState.ICBleStatePoweredOn
                : ICConstant.ICBleState.ICBleStatePoweredOff;
        toDelegate(d -> {
            d.onInitFinish(adapter != null);
            d.onBleState(bleState);
        });
    }

    /** Fails when the manager is not initialised, there is no adapter, the MAC is invalid or already added. */
    public void addDevice(ICDevice device, ICConstant.ICAddDeviceCallBack callBack) {
        String mac = device != null && device.getMacAddr() != null ? device.getMacAddr().toUpperCase(Locale.ROOT) : null;
        ICBaseWorker worker = null;
        synchronized (workers) {
            if (context != null && adapter() != null && BluetoothAdapter.checkBluetoothAddress(mac)
                    && !workers.containsKey(mac)) {
                worker = new ICBaseWorker();
                worker.attach(context, device, workerListener);
                workers.put(mac, worker);
            }
        }
        ICConstant.ICAddDeviceCallBackCode code = worker != null
                ? ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess
                : ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailed;
        mainHandler.post(() -> callBack.onCallBack(device, code));
        if (worker != null) {
            worker.initWorker();
        }
    }

    /** Stops any advertisement scan the workers run; connections stay. */
    public void stopScan() {
        ArrayList<ICBaseWorker> all;
        synchronized (workers) {
            all = new ArrayList<>(workers.values());
        }
        for (ICBaseWorker worker : all) {
            worker.stopScan();
        }
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context != null
                ? (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE) : null;
        return manager != null ? manager.getAdapter() : null;
    }

    private interface DelegateCall {
        void call(ICDeviceManagerDelegate delegate);
    }

    /** Runs on the main thread against the delegate set at that time, if any. */
    private void toDelegate(DelegateCall call) {
        mainHandler.post(() -> {
            ICDeviceManagerDelegate d = delegate;
            if (d != null) {
                call.call(d);
            }
        });
    }
}
