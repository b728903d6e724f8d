/*
 * Runs access-point provisioning on a worker thread in four stages. It joins the device's hotspot,
 * pushes the router credentials to the device, rejoins the router, then polls the local device
 * store until the device shows up and reports registration. Stages chain by direct calls: run
 * calls returnToRouter, which calls scanForDevice, so only one stage is active at a time. Each
 * stage polls with fixed sleeps and calls listener.onFail when its limit runs out. All state lives
 * in the shared ApConfig, including the scanning flag that scanForDevice sets.
 */
package com.talveren.greeplus.sdk.apcfg;

import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.corelib.DeviceSyncUtil;
import com.talveren.greeplus.sdk.util.DeviceManagerUtil;
import com.talveren.greeplus.sdk.util.LogUtil;
import com.talveren.greeplus.sdk.util.StringUtil;

import java.util.ArrayList;

/**
 * 模块配网，连接模块，发押包，连接路由，搜索设备，提示功能
 */
public final class ApConfigTask implements Runnable {
    private ApConfig apConfig;

    public ApConfigTask(ApConfig apConfig) {
        this.apConfig = apConfig;
    }

    @Override
    public final void run() {
        int count = 0;
        int sent = 1;
        // The third argument is retryCount (3). WifiConnectHelper passes it on as the security
        // type, and createConfiguration builds a pre-shared-key configuration for type 3.
        boolean ret = this.apConfig.wifiHelper.connect(this.apConfig.deviceName, "12345678", this.apConfig.retryCount);
        LogUtil.e(ApConfig.TAG, "-------切换网络完成2-----ret=" + ret);
        try {
            // After a 1.5 s pause, the hotspot is checked once per second, and the 30th failed
            // check reports onFail, so this wait lasts about 30 s at most.
            Thread.sleep(1500);
            int waited = 0;
            do {
                if (this.apConfig.wifiHelper.isConnectedTo(this.apConfig.deviceName)){
                    break;
                }else if (++waited >= 30) {
                    this.apConfig.listener.onFail();
                    return;
                }else {
                    Thread.sleep(1000);
                }
            } while (true);
            LogUtil.e(ApConfig.TAG, "2：连接模块成功");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // sent starts at 1 and changes only on success, which returns at once. Any null reply,
        // whether or not the hotspot is still joined, retries after one second, and 30 failed
        // attempts end in onFail.
        while (true) {
            if (this.apConfig.configModel.sendConfigData(this.apConfig.routeSsid, this.apConfig.routePassword) != null) {
                LogUtil.e(ApConfig.TAG, "3：发包成功");
                sent = 0;
            }else {
                LogUtil.e(ApConfig.TAG, "3：发包不成功");
                if (!this.apConfig.wifiHelper.isConnectedTo(this.apConfig.deviceName)) {
                    sent = 1;
                }
            }
            if (sent == 0) {
                returnToRouter();
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;

            if (count >= 30) {
                this.apConfig.listener.onFail();
                return;
            } else {
                continue;
            }
        }
    }

    /**
     * Waits 8 s, then joins the router as a type 3 (pre-shared key) network. Polls run once per
     * second and count toward the limit of 40 only while scanning is false. The first poll that
     * finds the router joined starts scanForDevice. After 40 counted misses it reports onFail.
     */
    private void returnToRouter() {
        try {
            Thread.sleep(8000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtil.e(ApConfig.TAG, "4：连接路由器");
        this.apConfig.wifiHelper.connect(this.apConfig.routeSsid, this.apConfig.routePassword, 3);
        int time = 1;
        LogUtil.e(ApConfig.TAG, "-------切回路由-----time=" + time);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtil.e(ApConfig.TAG, "connect success ");
        int count = 0;
        do {
            if (!this.apConfig.scanning) {
                count++;
                LogUtil.e(ApConfig.TAG, "route_ssid = " + this.apConfig.routeSsid);
                if (this.apConfig.wifiHelper.isConnectedTo(this.apConfig.routeSsid)) {
                    LogUtil.e(ApConfig.TAG, "5.2：启动扫描");
                    LogUtil.e(ApConfig.TAG, "-------启动扫描-----time=" + time);
                    scanForDevice();
                    return;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        } while (count < 40);
        LogUtil.e(ApConfig.TAG, "configResult(null)");
        this.apConfig.listener.onFail();
    }

    private void scanForDevice() {
        String model_mac;
        this.apConfig.scanning = true;
        DeviceBean deviceDbBean1;
        long start = System.currentTimeMillis();

            DeviceManagerUtil.getInstance().getDeviceByMac(this.apConfig.deviceMac);
            DeviceManagerUtil.getInstance().setDeviceOffline(this.apConfig.deviceMac);
            // A 4-character MAC is used whole for the partial-match lookup. Otherwise the four
            // characters before the last one are used, e.g. "abcdef123456" becomes substring(7,
            // 11) = "2345".
            if (this.apConfig.deviceMac.length() == 4) {
                deviceDbBean1 = DeviceManagerUtil.getInstance().getDeviceByLikeMac(this.apConfig.deviceMac);
            } else {
                deviceDbBean1 = DeviceManagerUtil.getInstance().getDeviceByLikeMac(this.apConfig.deviceMac.substring(this.apConfig.deviceMac.length() - 5, this.apConfig.deviceMac.length() - 1));
            }
            // Any existing record is removed before rebinding. Its sub-devices go first, each
            // keyed as "subMac@parentMac", then the parent itself.
            if (deviceDbBean1 != null) {
                if (deviceDbBean1.getSubCnt() > 0) {
                    for (DeviceBean subDeviceBean : DeviceManagerUtil.getInstance().getSubDeviceList(deviceDbBean1.getMac())) {
                        CoreLib.getInstance().getDeviceLibInstance().removeDevice(subDeviceBean.getMac() + "@" + deviceDbBean1.getMac());
                    }
                }
                CoreLib.getInstance().getDeviceLibInstance().removeDevice(deviceDbBean1.getMac());
            }

            // Each pass rebinds by deviceMac, waits 1.5 s, and looks the device up again. A
            // 4-character MAC is used whole; otherwise the lookup drops the first two characters,
            // so "abcdef123456" becomes "cdef123456". When a record is found, its bar code is
            // queried. detectDevice then decides whether to stop.
            while (true){
                try {
                    LogUtil.e(ApConfig.TAG, "6：扫描");
                    CoreLib.getInstance().getDeviceLibInstance().reBindDeviceByLikeMac(this.apConfig.deviceMac);
                    LogUtil.d(ApConfig.TAG, "model_mac= " + this.apConfig.deviceMac);

                    Thread.sleep(1500);
                    if (this.apConfig.deviceMac.length()==4) {
                        deviceDbBean1 = DeviceManagerUtil.getInstance().getDeviceByLikeMac(this.apConfig.deviceMac);
                        LogUtil.d(ApConfig.TAG,"deviceDbBean1= "+deviceDbBean1);
                    }else {
                        deviceDbBean1= DeviceManagerUtil.getInstance().getDeviceByLikeMac(this.apConfig.deviceMac.substring(2));
                        LogUtil.d(ApConfig.TAG,"deviceDbBean2= "+deviceDbBean1);
                    }

                    if (deviceDbBean1 != null) {
                        CoreLib.getInstance().getDeviceLibInstance().queryBarCode(deviceDbBean1.getMac());
                        Thread.sleep(1500);
                    }

                    // The 120 s deadline counts from the start of scanForDevice. It is checked
                    // after the lookup and bar-code query, so a pass that began before the
                    // deadline still finishes its waits.
                    if(System.currentTimeMillis()- start >=120000){
                       this.apConfig.listener.onFail();
                        LogUtil.e(ApConfig.TAG, "超时");
                       return;
                    }

                    if (this.apConfig.deviceMac.length() == 4) {
                        boolean r = DeviceManagerUtil.getInstance().detectDevice(this.apConfig.deviceMac);
                        if (r) {
                            break;
                        }
                    }else{
                        if (DeviceManagerUtil.getInstance().detectDevice(this.apConfig.deviceMac.substring(2))) {
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Only a non-null lookup from the final pass leads to registration; deviceMac itself
            // is not used here.
            if (deviceDbBean1 != null) {
                model_mac = deviceDbBean1.getMac();
                this.apConfig.macList = new ArrayList<>();
                this.apConfig.macList.add(model_mac);
                LogUtil.e(ApConfig.TAG, "APConfig showRegister ");
                String time = StringUtil.getMarkTime();
                // Sends the device a time command carrying StringUtil.getMarkTime(), then fires
                // OnRegister. It then syncs home devices using the one-element MAC list and the
                // router SSID.
                CoreLib.getInstance().getDeviceLibInstance().SendDataToDeviceSync(model_mac, "{\"t\":\"cmd\",\"opt\":[\"time\"],\"p\":[\"" + time + "\"]}");
                this.apConfig.listener.OnRegister();
                DeviceSyncUtil.syncHomeDevices(this.apConfig.macList, this.apConfig.routeSsid, this.apConfig.userInfo, this.apConfig.listener);
            }

    }
}
