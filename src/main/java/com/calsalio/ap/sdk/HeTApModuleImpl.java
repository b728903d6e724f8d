/*
 * An AP-mode provisioning module (module id 0x46) that picks target devices from Wi-Fi scan
 * results, encodes router credentials into a UDP body, and repeatedly sends it while the phone is
 * on the device's hotspot. encodeData must run first, because body stays null until then and the
 * send loop skips null bodies. A reply whose command isCmd maps to 1 stops the loop and calls
 * connectRouter. onRouterConnected then registers the device with the bean saved by encodeData,
 * and release tears down the thread and the registrar.
 */
package com.calsalio.ap.sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.calsalio.ap.sdk.base.BaseApModuleFactory;
import com.calsalio.ap.sdk.register.HeTApRegister;
import com.calsalio.ap.sdk.util.MUtil;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.bean.WiFiBean;
import com.calsalio.module.util.Logc;
import com.calsalio.module.util.ModuleUtil;

public class HeTApModuleImpl extends BaseApModuleFactory {

    @Override
    protected ModuleBean decodeDevice(ModuleBean moduleBean, ScanResult scanResult) {
        // The SSID is parsed into a throwaway bean. Only a target device whose type matches
        // moduleBean gives the passed bean its colon-free BSSID as MAC and an AP WiFiBean. The
        // passed bean is returned either way.
        String SSID = scanResult.SSID;
        ModuleBean bean = new ModuleBean<>();

        if (MUtil.parseDeviceType(bean, SSID)) { //是不是目标设备
            Logc.i("uu====扫描到设备  scanResult.SSID:" + scanResult.SSID);

            if (MUtil.isTypeEquelDev(bean, moduleBean)) {// 类型相等的设备
                moduleBean.setDevMacAddr(scanResult.BSSID.replaceAll(":", ""));
                moduleBean.setApWiFi(new WiFiBean(SSID, moduleBean.getApPassword(), scanResult));
            }
        }

        return moduleBean;
    }

    private Thread thread;
    private int interval = 1000;
    private boolean running = true;
    private int sendIndex = 0;
    private int sendTimeout = 10;

    @Override
    public void onDeviceConnected(final String serverIp) {
        Logc.i("onApConnected " + serverIp);

        // Only release clears thread, so after isUdpDataFinish stops the loop, later calls still
        // return here until release.
        if (thread != null)
            return;

        running = true;
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (running) {
                        if (apHelper.isApConnected()) {
                            // sendIndex resets only in release, so with sendTimeout 10 at most 11
                            // sends (index 0 through 10) happen before the loop breaks at 11.
                            if (sendIndex > sendTimeout) {
                                break;
                            }

                            if (socketUdpApi != null && body != null) {
                                String deviceIp = apHelper.getDeviceIp();
                                // Falls back to the IP passed in when the helper reports none.
                                if (TextUtils.isEmpty(deviceIp)) {
                                    deviceIp = serverIp;
                                }

                                socketUdpApi.send(deviceIp, port, (short) 0x8100, body);
                            }

                            sendIndex += 1;
                        } else {
                            // Unconnected rounds don't advance sendIndex, so reconnecting retries
                            // every interval while running.
                            apHelper.reconnect();
                            Logc.e("onDeviceConnected 未连接热点");
                        }

                        Thread.sleep(interval);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public void release() {
        if (thread != null) {
            running = false;
            thread.interrupt();
            thread = null;
        }

        sendIndex = 0;

        if (apRegister != null) {
            apRegister.release();
        }
    }

    private int port = 18899;
    private byte[] body;
    private HeTApRegister apRegister;
    private ModuleBean mModuleBean;

    /**
     * @return true:发送数据完成
     */
    @Override
    protected boolean isUdpDataFinish(Object data) {
        if (!running) {
            return false;
        }

        // Returns false if already stopped or if the data is a ModuleBean whose command isn't
        // 0x8200; any other object, including null, counts as finished.
        if (data != null && data instanceof ModuleBean && isCmd(((ModuleBean) data).getCommand()) != 1) {
            return false;
        }

        running = false;

        if (thread != null) {
            thread.interrupt();
        }
        Logc.i("isUdpDataFinish " + data);
        connectRouter();

        // running was just set to false, so this always returns true.
        return !running;
    }

    @Override
    public boolean onRouterConnected(Context context, String ssid, boolean connected) {
        if (connected && onModuleRegisterListener != null) {
            apRegister = new HeTApRegister(onModuleRegisterListener, httpApi);
            apRegister.onRegister(mModuleBean);
        }
        return connected;
    }

    @Override
    protected void encodeData(ModuleBean moduleBean) {
        mModuleBean = moduleBean;
        WiFiBean routerWiFi = moduleBean.getRouterWiFi();
        String bindCode = ModuleUtil.getEightRandomString();
        moduleBean.setBindCode(bindCode);

        // Only type 80, subtype 5 devices whose module id equals 0x46 also get the app id and
        // secret encoded in the body.
        if (moduleBean.getModuleId() == getModuleId() && moduleBean.getDevType() == 80 && moduleBean.getDevSubType() == 5) {
            body = MUtil.getBody(activity,
                    moduleBean.getBindCode(),
                    routerWiFi.getSsid(),
                    routerWiFi.getPassword(),
                    (byte) moduleBean.getHostType(),
                    moduleBean.getAppId(),
                    moduleBean.getAppSecret());
        } else {
            body = MUtil.getBody(activity,
                    moduleBean.getBindCode(),
                    routerWiFi.getSsid(),
                    routerWiFi.getPassword(),
                    (byte) moduleBean.getHostType());
        }
    }

    @Override
    public int getModuleId() {
        return 0x46;
    }

    @Override
    public int getRouterConnectType() {
        return 0;
    }

    @Override
    public int isCmd(short command) {
        if (command == (short) 0x8200) {
            return 1;
        }

        return 0;
    }
}
