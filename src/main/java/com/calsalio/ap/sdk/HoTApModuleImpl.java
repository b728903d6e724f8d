/*
 * An AP-mode provisioning module (module id 0x09) that configures the device over HTTP rather than
 * UDP. Once on the device hotspot, it posts the router SSID, security mode and password to a fixed
 * host, up to 11 times one second apart. A non-empty response stops the loop and calls
 * connectRouter, and onRouterConnected then starts HeTDevRegisterApi with the bean saved by
 * encodeData. decodeDevice leaves the bean unchanged, and each onDeviceConnected starts a new
 * thread.
 */
package com.calsalio.ap.sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.calsalio.ap.sdk.base.BaseApModuleFactory;
import com.calsalio.module.api.HeTDevRegisterApi;
import com.calsalio.module.api.NetWorkApi;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.util.Logc;
import com.calsalio.module.util.ModuleUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class HoTApModuleImpl extends BaseApModuleFactory {
    public static String apHost = "http://10.10.1.1";

    @Override
    protected ModuleBean decodeDevice(ModuleBean moduleBean, ScanResult scanResult) {
        return moduleBean;
    }

    @Override
    protected void onDeviceConnected(String serverIp) {
        // Resetting running and sendIndex lets a call after stopConfig run a full new round of
        // attempts.
        running = true;
        sendIndex = 0;
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (running) {
                        if (sendIndex > sendTimeout) {
                            break;
                        }

                        processHttp();
                        sendIndex += 1;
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
    public int getModuleId() {
        return 0x09;
    }

    @Override
    public int getRouterConnectType() {
        return 1;
    }


    private ModuleBean mModuleBean;
    private HeTDevRegisterApi registerApi;

    @Override
    protected void encodeData(ModuleBean moduleBean) {
        mModuleBean = moduleBean;

        // The bean receives the module API only when it is a NetWorkApi.
        if (moduleApi != null && moduleApi instanceof NetWorkApi) {
            moduleBean.setNetWorkApi((NetWorkApi) moduleApi);
        }
    }

    private Thread thread;
    private int interval = 1000;
    private int sendIndex = 0;
    private int sendTimeout = 10;
    private boolean running = true;

    @Override
    public void stopConfig() {
        super.stopConfig();
        if (thread != null) {
            running = false;
            thread.interrupt();
        }

        sendIndex = 0;
    }

    @Override
    public void release() {
        // Frees only the registrar; the polling thread is stopped through stopConfig.
        if (registerApi != null) {
            registerApi.release();
        }
    }

    @Override
    public boolean onRouterConnected(Context context, String ssid, boolean connected) {
        if (connected && onModuleRegisterListener != null) {
            registerApi = new HeTDevRegisterApi(onModuleRegisterListener, httpApi, socketUdpApi);
            registerApi.startRegister(mModuleBean);
        }
        return connected;
    }

    @Override
    protected boolean isUdpDataFinish(Object data) {
        // The first call ends the loop for any data and reports state 23; later calls return
        // false. data must be non-null, since toString is called on it.
        if (!running) {
            return false;
        }

        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        Logc.i("isUdpDataFinish " + data.toString());
        if (onModuleRegisterListener != null) {
            onModuleRegisterListener.onRegiterState(23, "bind dev...");
        }
        return !running;
    }

    @Override
    public int isCmd(short command) {
        if (command == 0x400) {
            return 1;
        }
        return 0;
    }

    private void processHttp() {
        if (apHelper != null) {
            // With no router scan result this attempt sends nothing but still counts toward
            // sendIndex.
            ScanResult scanResult = apHelper.getRouterScanResult();
            if (scanResult != null) {
                try {
                    String pwd = apHelper.getRouterpassword();

                    String response = post(scanResult, pwd);
                    System.out.println("clife#uu====response: " + response);

                    // Any non-empty reply counts as success. Interrupting the current thread makes
                    // the following sleep throw, which ends run. An IOException leaves running
                    // set, so the loop retries.
                    if (!TextUtils.isEmpty(response)) {
                        running = false;
                        thread.interrupt();
                        Logc.i("processHttp finish ");
                        connectRouter();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    System.err.println("clife#uu====response.err: " + e.getMessage());
                }
            }
        }
    }

    private String post(ScanResult scanResult, String pwd) throws IOException {
        String content;

        Map postParam = new LinkedHashMap<>();
        // The security mode comes from the scan capabilities, but an empty password sends method 0
        // regardless.
        int encode = ModuleUtil.getSecurityForHoT(scanResult.capabilities);

        postParam.put("Setting_value", "" + 4);
        postParam.put("WifiRepeater_WANAcceesType", "" + 1);
        postParam.put("WifiRepeater_ssid", scanResult.SSID);
        boolean noPw = TextUtils.isEmpty(pwd);

        String Encryptionmethod = "0";
        if (noPw) {
            Encryptionmethod = "0";
        } else {
            Encryptionmethod = String.valueOf(encode);
        }

        postParam.put("WifiRepeater_Encryptionmethod", Encryptionmethod);

        // Cipher suite, key format and key are sent only for modes 2 and 4 with a non-empty
        // password.
        if (encode == 2 || encode == 4) {
            if (!noPw) {
                postParam.put("WifiRepeater_ciphersuite", String.valueOf(2));
                postParam.put("WifiRepeater_format", "0");
                postParam.put("WifiRepeater_key", pwd);
            }
        }
        postParam.put("garbage", "fuck must satisfy 100 bytes,come on baby.hit you,beat you wahahahahah...go fake off........");

        // Logs a copy without the key so the password is not printed.
        Map logParam = new LinkedHashMap<>(postParam);
        logParam.remove("WifiRepeater_key");
        System.out.println("clife#uu======-----开始doPost: " + logParam.toString());
        content = httpApi.postSync(apHost,
                "/boafrm/Xiaoluo_Receive_LEO",
                postParam);
        return content;
    }
}
