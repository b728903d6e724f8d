/*
 * Drives BLE Wi-Fi provisioning in two phases. startConfig stores the caller's ModuleBean as a
 * template and scans; when Bluetooth is off it first opens ShadowBleActivity, and scanning starts
 * once onBlePermissionResult gets code 0. Each newly seen matching MAC produces a cloned bean
 * through onModuleDiscover. connect stops scanning, sets a fresh bind code and opens a
 * ViseBluetooth link whose onReady chains notification setup, sequential packet writes and reply
 * parsing. Every failure closes the link and goes through failed; release tears down the scan,
 * link and register.
 */
package com.calsalio.ble.wifi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.util.SparseArray;

import com.calsalio.ap.sdk.register.HeTApRegister;
import com.calsalio.ble.wifi.bean.BelDetailBean;
import com.calsalio.ble.wifi.parser.HetBluetoothParserNoCrc;
import com.calsalio.ble.wifi.ui.ShadowBleActivity;
import com.calsalio.ble.wifi.util.BleUtils;
import com.calsalio.bluetoothbase.ViseBluetooth;
import com.calsalio.bluetoothbase.callback.IBleCallback;
import com.calsalio.bluetoothbase.callback.IDeviceConnectCallback;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.bluetoothbase.utils.BleUtil;
import com.calsalio.bluetoothbase.utils.HexUtil;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.common.CmdConstant;
import com.calsalio.bluetoothoperate.mode.CmdInfo;
import com.calsalio.bluetoothoperate.mode.DataInfo;
import com.calsalio.module.api.ModuleApiService;
import com.calsalio.module.api.callback.IHeTHttpApi;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.bean.WiFiBean;
import com.calsalio.module.impl.BleModuleConfigFactory;
import com.calsalio.module.util.Logc;
import com.calsalio.module.util.ModuleUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

/**
 * 蓝牙配网模组（moduleId 64）：
 * 扫描广播名以 radioCastName 开头、厂商号 65535 且大类小类相符的设备；
 * 绑定时连上设备，打开 FF12/FF02 通知，把 Wi-Fi 配置（ModuleUtil.getBody，带绑定码）作为开放平台协议帧
 * （命令 CONFIG_DATA_APP）按 20 字节分包写到 FF01；设备以 BIND_DEV 帧应答（数据首字节 0 表示已收下），
 * 之后断开蓝牙，由 HeTApRegister 用绑定码向云端完成绑定。
 */
public class BleWiFiModulesImpl extends BleModuleConfigFactory {
    /**
     * GATT UUIDs: SERVICE holds both characteristics, WRITE receives the packets, NOTIFY carries
     * replies, and CCC is the standard client-configuration descriptor used for notifications.
     */
    static final String SERVICE = "0000ff12-0000-1000-8000-00805f9b34fb";
    static final String WRITE = "0000ff01-0000-1000-8000-00805f9b34fb";
    static final String NOTIFY = "0000ff02-0000-1000-8000-00805f9b34fb";
    static final String CCC = "00002902-0000-1000-8000-00805f9b34fb";
    private static final int VENDOR = 65535;

    /**
     * Gives the scan its criteria and serves as the base of every discovered bean; while it is
     * null, scan results are ignored.
     */
    private ModuleBean template;
    /**
     * MACs already reported in the current scan; startConfig clears it, so a rescan reports
     * devices again.
     */
    private final Set<String> found = new HashSet<>();
    private BluetoothLeScanner scanner;
    private ViseBluetooth bluetooth;
    private HeTApRegister register;
    private final HetBluetoothParserNoCrc parser = new HetBluetoothParserNoCrc();

    @Override
    public int getModuleId() {
        return 64;
    }

    @Override
    public int startConfig(Activity activity, Object param) {
        // Returns 1 for a null param, 2 for the wrong type and 12 without BLE support; 0 means the
        // scan started or enabling Bluetooth was requested.
        if (param == null) {
            return 1;
        }
        if (!(param instanceof ModuleBean)) {
            return 2;
        }
        // Stored before the capability checks, so even a return of 12 leaves the new template set.
        template = (ModuleBean) param;
        found.clear();
        if (!BleUtil.isSupportBle(activity)) {
            return 12;
        }
        if (!BleUtil.isBleEnable(activity)) {
            Intent intent = new Intent(activity, ShadowBleActivity.class);
            intent.putExtra("moduleId", getModuleId());
            activity.startActivity(intent);
            return 0;
        }
        startScan();
        return 0;
    }

    @Override
    public void onBlePermissionResult(int code, String msg) {
        // Code 0 starts scanning; any other code goes to the config listener as a failure with its
        // message.
        if (code == 0) {
            startScan();
        } else if (onModuleConfigListener != null) {
            onModuleConfigListener.onMuduleConfigFailed(code, msg);
        }
    }

    private void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // There is no adapter on devices without Bluetooth, and getBluetoothLeScanner returns null
        // while Bluetooth is off; both cases report failure 14.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            if (onModuleConfigListener != null) {
                onModuleConfigListener.onMuduleConfigFailed(14, "ble is off");
            }
            return;
        }
        scanner.startScan(scanCallback);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ModuleBean bean = template;
            if (bean == null || result == null || result.getDevice() == null) {
                return;
            }
            ScanRecord record = result.getScanRecord();
            // The name from the advertisement wins; the device's own name is the fallback.
            String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : result.getDevice().getName();
            String prefix = bean.getRadioCastName();
            // The prefix match ignores case, so prefix "abc" passes "ABC_1234"; a null
            // radioCastName passes every named device.
            if (name == null || (prefix != null && !name.toUpperCase().startsWith(prefix.toUpperCase()))) {
                return;
            }
            String vendor = null;
            String brandId = null;
            String deviceCode = null;
            SparseArray<byte[]> manufacturer = record == null ? null : record.getManufacturerSpecificData();
            if (manufacturer != null && manufacturer.size() > 0) {
                // Only the first manufacturer entry is read: its key becomes the vendor number,
                // its first byte the brand id (0 to 255) and the remaining bytes a hex device
                // code; data {0x05, 0x1A, 0x2B} gives brand "5" and the hex of 1A 2B.
                vendor = String.valueOf(manufacturer.keyAt(0));
                byte[] data = manufacturer.valueAt(0);
                if (data != null && data.length > 0) {
                    brandId = String.valueOf(data[0] & 0xFF);
                    deviceCode = HexUtil.encodeHexStr(Arrays.copyOfRange(data, 1, data.length));
                }
            }
            BelDetailBean detail = new BelDetailBean(result.getDevice(), name, result.getRssi(), vendor, brandId, deviceCode);
            // found.add runs only for devices that pass BleUtils.onFilter, so each matching MAC is
            // reported at most once per scan.
            if (!BleUtils.onFilter(detail, bean) || !found.add(detail.getMac())) {
                return;
            }
            ModuleBean device = bean.clone();
            BleUtils.parseData(detail, device);
            // The identify is the MAC without colons, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
            device.setIdentify(detail.getMac().replace(":", ""));
            Logc.i("ble device found " + name + " " + detail.getMac());
            if (onModuleConfigListener != null) {
                onModuleConfigListener.onModuleDiscover(device);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (onModuleConfigListener != null) {
                // Passes the platform's scan error code through unchanged.
                onModuleConfigListener.onMuduleConfigFailed(errorCode, "ble scan failed");
            }
        }
    };

    @Override
    public void stopConfig() {
        // stopScan can throw IllegalStateException, for example when Bluetooth was turned off
        // meanwhile; the error is logged and the scanner is dropped anyway.
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (IllegalStateException e) {
                Logc.e("stopScan " + e.getMessage());
            }
            scanner = null;
        }
    }

    @Override
    protected int connect(Object config) {
        if (!(config instanceof ModuleBean)) {
            // Returns 1 for a null config or a bean without a BelDetailBean module or router
            // Wi-Fi, and 2 for a non-ModuleBean config; 0 only means the connection attempt began,
            // and the outcome arrives through onModuleRegisterListener.
            return config == null ? 1 : 2;
        }
        final ModuleBean bean = (ModuleBean) config;
        if (!(bean.getModule() instanceof BelDetailBean) || bean.getRouterWiFi() == null) {
            return 1;
        }
        // Scanning stops before connecting; the new bind code is stored on the bean that both
        // sendWiFi and HeTApRegister later read.
        stopConfig();
        final BelDetailBean detail = (BelDetailBean) bean.getModule();
        bean.setBindCode(ModuleUtil.getEightRandomString());
        state(21, "config dev...");
        // Any earlier link is closed so only one connection stays live.
        if (bluetooth != null) {
            bluetooth.close();
        }
        bluetooth = new ViseBluetooth(activity, detail.getMac());
        // Only onReady moves the flow forward; a connect failure maps to code 5 and a denial to
        // 15, while disconnects and reconnects are ignored.
        bluetooth.connect(new IDeviceConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt bluetoothGatt, int flags) {
            }

            @Override
            public void onReady() {
                state(22, "get dev info...");
                sendWiFi(bean);
            }

            @Override
            public void onConnectFailure(BleException exception) {
                failed(5, exception);
            }

            @Override
            public void onDisconnect(String macAddress) {
            }

            @Override
            public void onReconnect(String macAddress) {
            }

            @Override
            public void onDenied(String macAddress) {
                failed(15, new Exception("ble denied"));
            }
        }, 15000);
        return 0;
    }

    private void sendWiFi(final ModuleBean bean) {
        // Captured so the write chain keeps using this connection even if the field is replaced or
        // cleared.
        final ViseBluetooth current = bluetooth;
        // Points the helper at NOTIFY for getCharacteristic and enableNotify; the reply handler is
        // installed before notifications are enabled, so an early reply finds it in place.
        current.withUUIDString(SERVICE, NOTIFY, CCC);
        current.addDataCallBack(current.getCharacteristic(), new IBleCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data, int state) {
                onDeviceReply(bean, data);
            }

            @Override
            public void onFailure(BleException exception) {
                failed(6, exception);
            }
        });
        current.enableNotify(new IBleCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data, int state) {
                WiFiBean router = bean.getRouterWiFi();
                // The frame is built only after notifications are on; the host type is cast to a
                // byte, so only its low 8 bits are sent.
                byte[] body = ModuleUtil.getBody(activity, bean.getBindCode(), router.getSsid(), router.getPassword(),
                        (byte) bean.getHostType());
                byte[] frame = new HetCmdAssemble.Builder()
                        .setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_CONFIG_DATA_APP)
                        .setData(body).assembleCommand();
                writeAll(current, BleUtils.splitPacketFor20Byte(frame));
            }

            @Override
            public void onFailure(BleException exception) {
                failed(6, exception);
            }
        }, false);
    }

    /**
     * Sends one packet per call and recurses from the success callback, so packets go out in order
     * with one write in flight; an empty queue ends the chain, and a failed write reports code 7
     * and leaves the rest unsent.
     */
    private void writeAll(final ViseBluetooth current, final Queue<DataInfo> packets) {
        DataInfo packet = packets.poll();
        if (packet == null) {
            return;
        }
        // Re-targeted to WRITE for every packet because sendWiFi left the helper on NOTIFY.
        current.withUUIDString(SERVICE, WRITE, null);
        current.writeCharacteristic(packet.getData(), new IBleCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data, int state) {
                writeAll(current, packets);
            }

            @Override
            public void onFailure(BleException exception) {
                failed(7, exception);
            }
        });
    }

    private void onDeviceReply(ModuleBean bean, byte[] data) {
        CmdInfo info = parser.parse(data);
        // Unparsable data and frames other than BIND_DEV are ignored, so unrelated notifications
        // do not end the flow.
        if (info == null || !Arrays.equals(info.getCmd(), CmdConstant.HetCmdConstant.HET_COMMAND_BIND_DEV)) {
            return;
        }
        // Reads the raw notification byte at offset 6; data shorter than 7 bytes or a nonzero byte
        // there counts as a refusal with code 8.
        if (data.length < 7 || data[6] != 0) {
            failed(8, new Exception("device refused wifi config"));
            return;
        }
        // The link closes before registration, so from here on progress comes only from
        // HeTApRegister through onModuleRegisterListener.
        if (bluetooth != null) {
            bluetooth.close();
            bluetooth = null;
        }
        // A new register for each accepted reply; release is what tears it down.
        register = new HeTApRegister(onModuleRegisterListener, ModuleApiService.getService(IHeTHttpApi.class));
        register.onRegister(bean);
    }

    private void state(int state, String msg) {
        if (onModuleRegisterListener != null) {
            onModuleRegisterListener.onRegiterState(state, msg);
        }
    }

    /**
     * Logs, closes the link and reports the code; any existing register is left untouched.
     */
    private void failed(int code, Throwable error) {
        Logc.e("ble bind failed " + code + " " + error.getMessage());
        if (bluetooth != null) {
            bluetooth.close();
            bluetooth = null;
        }
        if (onModuleRegisterListener != null) {
            onModuleRegisterListener.onRegisterFailed(code, error);
        }
    }

    @Override
    public void release() {
        // Stops the scan, closes the link and releases the register, clearing each field, so
        // release can be called again safely.
        stopConfig();
        if (bluetooth != null) {
            bluetooth.close();
            bluetooth = null;
        }
        if (register != null) {
            register.release();
            register = null;
        }
    }
}
