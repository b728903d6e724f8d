/*
 * Asks one device for its barcode over the local socket and stores the decoded result on its
 * DeviceBean in the manager's device map. It builds a status query that asks only for the bc
 * column and encrypts it with the device's private key. RequestBuilder.buildPack wraps it, and the
 * task waits up to 5 s for a reply, which DeviceManager.decodeDeviceResponse turns into a JSON
 * array. A short, null or non-hex first element stores the 13-zero placeholder, while an empty
 * reply or an empty array leaves the barcode unchanged.
 */
package com.talveren.greeplus.sdk.corelib;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.util.LogUtil;

final class BarCodeTask implements Runnable {
    private DeviceManager manager;
    private String mac;

    BarCodeTask(DeviceManager manager, String mac) {
        this.manager = manager;
        this.mac = mac;
    }

    @Override
    public final void run() {
        // The device is looked up when the task runs, not when it is created, so a device removed
        // in between is skipped.
        DeviceBean popDevice = (DeviceBean) manager.deviceMap.get(mac);
        if (popDevice != null) {
            String deviceKey = popDevice.getPrivateKey();
            // Without a private key the query can't be encrypted, so nothing is sent and the
            // barcode is left alone.
            if (deviceKey == null) {
                return;
            }

            String qcmd = "{\"cols\":[\"bc\"]" + ",\"mac\":\"" + mac + "\",\"t\":\"status\"}";
            String encryedQcmd = this.manager.greeLib.strEncrypt(qcmd, deviceKey, 0);
            // The manager's last scan time is what goes into the envelope's uid field.
            String request = RequestBuilder.buildPack(DeviceManager.getLastScanTime(this.manager), popDevice, encryedQcmd, 0);
            String response = this.manager.socketClient.sendAndReceive(popDevice.getIP(), popDevice.getPort(), request, 5000);

            if (!TextUtils.isEmpty(response)) {
                String barCodeDecryed = manager.decodeDeviceResponse(qcmd, response, deviceKey);
                JsonArray jsonArrayt = ApiClient.fromJson(barCodeDecryed, JsonArray.class);
                if (jsonArrayt != null && jsonArrayt.size() > 0) {
                    String barcode = jsonArrayt.get(0).getAsString();

                    if (barcode != null) {
                        // The decode loop below reads hex digits 0 through 25, so at least 26 are
                        // needed; any digits after the 26th are ignored.
                        if (barcode.length() < 26) {
                            popDevice.setBarCode("0000000000000");
                            LogUtil.v(DeviceManager.TAG, "barcode.length()<26");
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();

                        // Each pair of hex digits encodes one barcode character
                        int barcodeIndex = 0;
                        // barcodeIndex takes 0, 2, …, 24, which is 13 pairs and so 13 characters;
                        // for example "3132" would yield "12".
                        while (barcodeIndex < 25) {
                            stringBuilder.append((char) Integer.parseInt(barcode.substring(barcodeIndex, barcodeIndex + 2), 16));
                            barcodeIndex += 2;
                        }

                        String barcodeFinal = stringBuilder.toString();
                        // The decoded text must itself consist only of hex characters, because
                        // matches tests the whole string; otherwise the placeholder is stored.
                        if (barcodeFinal.matches("[0-9A-Fa-f]+$")) {
                            popDevice.setBarCode(barcodeFinal);
                            LogUtil.v(DeviceManager.TAG, "barcode:" + barcodeFinal);
                        } else {
                            popDevice.setBarCode("0000000000000");
                            LogUtil.v(DeviceManager.TAG, "barcode not match 16");
                            return;
                        }
                    } else {
                        popDevice.setBarCode("0000000000000");
                        LogUtil.v(DeviceManager.TAG, "barcode == null");
                        return;
                    }
                }
            }
        }
    }
}
