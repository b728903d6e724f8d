/*
 * Gathers the devices for a home bind request and sends it through ApiRequestManager, reporting
 * back through the listener. Each mac's DeviceBean is copied into a SyncHomeDevice. For each
 * gateway-like parent it then polls the sub-device list, rebinding and waiting a second between
 * checks, until that list is complete. If any mac lacks a device or mid, or any gateway never
 * completes, onFail is called and nothing is sent. It runs on the io thread and blocks with
 * sleeps.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.Interface.OnRequestListener;
import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.bean.SyncHomeDevice;
import com.talveren.greeplus.sdk.bean.SyncHomeDeviceBean;
import com.talveren.greeplus.sdk.bean.UserInfoBean;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.http.ApiRequestManager;
import com.talveren.greeplus.sdk.util.DeviceManagerUtil;
import com.talveren.greeplus.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class HomeDeviceSyncTask implements OnSubscribe<String> {
    private UserInfoBean userInfo;
    private List<String> macs;
    private String ssid;
    /**
     * Package-visible so that BindResultCallback can forward the bind outcome; this class checks
     * it for null before calling onFail.
     */
    final OnRequestListener listener;

    HomeDeviceSyncTask(UserInfoBean userInfo, List<String> macList, String ssid, OnRequestListener listener) {
        this.userInfo = userInfo;
        this.macs = macList;
        this.ssid = ssid;
        this.listener = listener;
    }

    @Override
    public final void call(Subscriber<? super String> subscriber) {
        SyncHomeDeviceBean request = new SyncHomeDeviceBean();
        request.setToken(this.userInfo.getGreeToken());
        request.setUid(this.userInfo.getUserId());
        List<SyncHomeDevice> deviceList = new ArrayList<>();
        Iterator<String> macIterator = this.macs.iterator();

        // The outer loop's body runs only once, because it ends in an unconditional return.
        while (true) {
            while (macIterator.hasNext()) {
                String macItem = macIterator.next();
                // A mac with no device, or a device whose mid is still null, fails the sync.
                DeviceBean deviceBean = DeviceManagerUtil.getInstance().getDeviceByMac(macItem);
                if (deviceBean == null || deviceBean.getMid() == null) {
                    if (this.listener != null) {
                        this.listener.onFail();
                    }
                    return;
                }
                // The thread sleeps 1.5 s after asking for the barcode, so the query has time to
                // update the bean before getBarCode is read below.
                if (deviceBean.getMid().equals("11000")) {
                    CoreLib.getInstance().getDeviceLibInstance().queryBarCode(macItem);
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                SyncHomeDevice device = new SyncHomeDevice();
                device.setHomeId(this.userInfo.getHomeId());
                device.setCatalog(deviceBean.getCatalog());
                device.setBrand(deviceBean.getBrand());
                device.setKey(deviceBean.getPrivateKey());
                device.setMac(deviceBean.getMac());
                device.setMid(deviceBean.getMid());
                device.setName("设备");
                device.setVender("2");
                device.setSsid(this.ssid);
                String barcode = deviceBean.getBarCode();
                // A device without a barcode is sent with the 13-zero placeholder that BarCodeTask
                // also uses.
                if (barcode == null) {
                    barcode = "0000000000000";
                }

                device.setBarCode(barcode);
                deviceList.add(device);
            }

            boolean allSynced = true;
            // Retry budget shared by all gateway devices
            int remainCount = 15;

            // This is a second pass over the same macs. Lookups run again so that sub-device data
            // which arrived during the first pass is seen.
            for (String mac : macs) {
                DeviceBean parent = DeviceManagerUtil.getInstance().getDeviceByMac(mac);
                // A parent qualifies when it reports sub-devices, or when its mid is 60 or 9100
                // and its count is still 0. getSubCnt is re-read each round, so such a parent is
                // waited on until its count becomes non-zero.
                if (parent != null && (parent.getSubCnt() > 0 || ("60".equals(parent.getMid()) || "9100".equals(parent.getMid())) && parent.getSubCnt() == 0)) {
                    boolean isFinish = false;

                    // The loop breaks before the decrement, so a round that succeeds costs
                    // nothing. For example, if the first gateway fails 10 times and then
                    // completes, the next one gets 5 rounds, and once the budget reaches 0, later
                    // gateways get none and fail.
                    for (; remainCount != 0; --remainCount) {
                        boolean isFainish = true;
                        // The list is fetched again every round, because rebinding can change it.
                        List<DeviceBean> list = DeviceManagerUtil.getInstance().getSubDeviceList(mac);
                        Iterator<DeviceBean> iterator = list.iterator();

                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }

                            DeviceBean tmp = iterator.next();
                            // A sub-device whose mid is still 0000 means the list is not ready
                            // yet.
                            if ("0000".equals(tmp.getMid())) {
                                isFainish = false;
                                break;
                            }
                        }

                        // The list must match the parent's count exactly. For example, with subCnt
                        // 3 and 2 sub-devices listed, the round fails and is retried.
                        if (isFainish && parent.getSubCnt() != 0 && list.size() == parent.getSubCnt()) {
                            for (DeviceBean tempSubDevice : list) {
                                // This renames the shared DeviceBean itself, not just the request
                                // entry.
                                tempSubDevice.setDeviceName(tempSubDevice.getMid());
                                SyncHomeDevice subDevice = new SyncHomeDevice();
                                subDevice.setHomeId(this.userInfo.getHomeId());
                                subDevice.setCatalog(tempSubDevice.getCatalog());
                                subDevice.setBrand(tempSubDevice.getBrand());
                                subDevice.setKey(tempSubDevice.getPrivateKey());
                                subDevice.setMac(tempSubDevice.getMac());
                                subDevice.setMid(tempSubDevice.getMid());
                                subDevice.setName(tempSubDevice.getMid());
                                subDevice.setVender("2");
                                // Sub-devices are sent with their parent's barcode, not their own.
                                String barCode = parent.getBarCode();
                                if (barCode == null) {
                                    barCode = "0000000000000";
                                }

                                subDevice.setBarCode(barCode);
                                subDevice.setPmac(mac);
                                subDevice.setSsid(this.ssid);
                                subDevice.setThirdId(ApiClient.token);
                                deviceList.add(subDevice);
                            }

                            isFinish = true;
                            break;
                        }

                        // After each failed round the task asks the manager to rebind and waits 1
                        // s, so one gateway can block for up to about 15 s.
                        try {
                            CoreLib.getInstance().getDeviceLibInstance().reBindDevices();
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // One incomplete gateway fails the whole sync, but the remaining macs are
                    // still checked and still use up the budget.
                    if (!isFinish) {
                        allSynced = false;
                    }
                }
            }

            // The request carries the main devices and the sub-devices of every complete gateway
            // together.
            if (allSynced) {
                LogUtil.d(DeviceSyncUtil.TAG, "配置成功");
                request.setDevs(deviceList);
                ApiRequestManager.getInstance().bindDevHomeDeviceRequest(request, this.userInfo, new BindResultCallback(this));
            } else if (this.listener != null) {
                this.listener.onFail();
            }

            return;
        }
    }
}
