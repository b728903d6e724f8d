/*
 * Lazily created singleton that routes Bluetooth LE work through the FastBle BleManager singleton.
 * initFastBle must run first. setScanRule then installs the filter and the ten-second timeout, and
 * scanBle relays each scan event unchanged to the caller's listener. disConnect cancels any scan
 * and drops every connection. The class keeps no state beyond its instance.
 */
package com.cylezo.common.ble;

import android.app.Activity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.List;
import java.util.UUID;

/**
 * FastBle 封装：初始化、扫描规则、扫描、断开
 */
public class FastBleUtil {
    /**
     * Ten seconds in milliseconds, the unit the scan rule builder takes.
     */
    private static final long SCAN_TIME_OUT = 10 * 1000;
    private static FastBleUtil instance;

    public interface OnBleScanListener {
        void onScanStarted(boolean success);

        void onScanning(BleDevice result);

        void onScanFinished(List<BleDevice> scanResultList);
    }

    private FastBleUtil() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized FastBleUtil getInstance() {
        if (instance == null) {
            instance = new FastBleUtil();
        }
        return instance;
    }

    public void initFastBle(Activity activity) {
        BleManager.getInstance().init(activity.getApplication());
    }

    public boolean isBlueEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * 扫描规则：按服务 UUID 和/或设备名（模糊匹配）过滤
     */
    public void setScanRule(UUID[] serviceUuids, String[] names) {
        // Passing true selects fuzzy rather than exact device-name matching, and the timeout
        // bounds scans started after this rule is installed.
        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setDeviceName(true, names)
                .setScanTimeOut(SCAN_TIME_OUT)
                .build();
        BleManager.getInstance().initScanRule(config);
    }

    public void scanBle(OnBleScanListener listener) {
        // The anonymous callback captures listener, which must be non-null or the first event
        // throws.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                listener.onScanStarted(success);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                listener.onScanning(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                listener.onScanFinished(scanResultList);
            }
        });
    }

    /**
     * 停止扫描并断开所有设备
     */
    public void disConnect() {
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
    }
}
