/*
 * Wraps the system WifiManager in a lazily created singleton that needs init(Context) before any
 * scan or connection query. getScanResults asks the platform to start a scan, then schedules
 * MyThread on the handler 3 s later. MyThread reads the manager's latest scan list and passes it
 * to the registered OnScanResultListener. When a listener is set, a refused scan is reported
 * through onScanFailed instead.
 */
package com.bradanix.yczl_wifi.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.List;

public class WifiUtil {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile WifiUtil instance;
    private WifiManager mWifiManager;
    /**
     * Bound to the Looper of the thread that first calls getInstance. MyThread runs there after a
     * 3 s delay, without blocking that thread.
     */
    private Handler handler = new Handler();
    private OnScanResultListener onScanResultListener;

    private WifiUtil() {
    }

    public static WifiUtil getInstance() {
        if (instance == null)
            synchronized (WifiUtil.class) {
                if (instance == null) {
                    instance = new WifiUtil();
                }
            }
        return instance;
    }

    /***
     *  必须在程序启动的时候进行初始化
     */
    public void init(Context context) {
        // Only the first context is kept and later calls change nothing; before this runs,
        // mWifiManager is null and every other method fails on it.
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
    }

    /***
     * 获取已经连接上的wifi信息
     */
    public WifiInfo getonnectedInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /***
     * 开始扫描wifi
     */
    public void getScanResults() {

        if (!mWifiManager.startScan()) {

            if (onScanResultListener != null) {
                onScanResultListener.onScanFailed();
                // This return sits inside the listener check, so with no listener a refused scan
                // still goes on to schedule the delayed read.
                return;
            }
        }
        // Drops any read still pending, so several calls within 3 s produce one callback, timed
        // from the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new MyThread(), 3000);
    }

    class MyThread implements Runnable {

        @Override
        public void run() {
            // The listener is read when the task runs, so one set during the delay still gets the
            // results, and a null one drops them.
            if (onScanResultListener != null) {
                List<ScanResult> scanResults = mWifiManager.getScanResults();
                onScanResultListener.onScanResult(scanResults);
            }
        }
    }

    /***
     * 设置扫描结果的监听
     */
    public void setOnScanResultListener(OnScanResultListener onScanResultListener) {
        this.onScanResultListener = onScanResultListener;
    }

    public interface OnScanResultListener {
        /***
         * 扫描到的wifi信息保存到了scanResults中
         */
        void onScanResult(List<ScanResult> scanResults);

        /***
         * 扫描wifi失败
         */
        void onScanFailed();
    }

}
