// Stand-in for the MXCHIP jmdns wrapper (not served by any registry here): mDNS service discovery handed on to org.jmdns:jmdns.
package com.mxchip.jmdns;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browses one service type with JmDNS on the Wi-Fi address. Each resolved service becomes a JSON
 * object with deviceName (service name), deviceIP, devicePort, deviceMac (the TXT record "MAC")
 * and every TXT property under its own name; after each change the listener gets the whole list,
 * on the discovery thread.
 */
public class JmdnsAPI {
    private static final String TAG = "JmdnsAPI";

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private JmDNS jmdns;
    private String serviceType;
    private ServiceListener serviceListener;
    private WifiManager.MulticastLock multicastLock;

    public JmdnsAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startMdnsService(String serviceType, JmdnsListener listener) {
        stopMdnsService();
        worker.execute(() -> {
            try {
                acquireMulticastLock();
                InetAddress address = wifiAddress();
                jmdns = address != null ? JmDNS.create(address) : JmDNS.create();
                this.serviceType = serviceType;
                serviceListener = new ServiceListener() {
                    @Override
                    public void serviceAdded(ServiceEvent event) {
                        event.getDNS().requestServiceInfo(event.getType(), event.getName(), true);
                    }

                    @Override
                    public void serviceRemoved(ServiceEvent event) {
                        report(listener, event.getName(), null);
                    }

                    @Override
                    public void serviceResolved(ServiceEvent event) {
                        report(listener, event.getName(), toJson(event.getInfo()));
                    }
                };
                jmdns.addServiceListener(serviceType, serviceListener);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "mDNS discovery could not start", e);
                closeQuietly();
            }
        });
    }

    public void stopMdnsService() {
        worker.execute(this::closeQuietly);
    }

    private void report(JmdnsListener listener, String name, JSONObject device) {
        JSONArray all;
        synchronized (devices) {
            if (device == null) {
                if (devices.remove(name) == null) {
                    return;
                }
            } else {
                devices.put(name, device);
            }
            all = new JSONArray(devices.values());
        }
        listener.onJmdnsFind(all);
    }

    private static JSONObject toJson(ServiceInfo info) {
        JSONObject device = new JSONObject();
        try {
            Enumeration<String> names = info.getPropertyNames();
            while (names.hasMoreElements()) {
                String key = names.nextElement();
                device.put(key, info.getPropertyString(key));
            }
            String[] hosts = info.getHostAddresses();
            String mac = info.getPropertyString("MAC");
            device.put("deviceName", info.getName());
            device.put("deviceIP", hosts.length > 0 ? hosts[0] : "");
            device.put("devicePort", String.valueOf(info.getPort()));
            device.put("deviceMac", mac != null ? mac : "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return device;
    }

    @SuppressWarnings("deprecation")
    private InetAddress wifiAddress() throws IOException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getIpAddress() : 0;
        if (ip == 0) {
            return null;
        }
        byte[] bytes = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
        return InetAddress.getByAddress(bytes);
    }

    private void acquireMulticastLock() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && multicastLock == null) {
            multicastLock = wifi.createMulticastLock(TAG);
            multicastLock.setReferenceCounted(false);
            multicastLock.acquire();
        }
    }

    private void closeQuietly() {
        if (jmdns != null) {
            if (serviceListener != null) {
                jmdns.removeServiceListener(serviceType, serviceListener);
            }
            try {
                jmdns.close();
            } catch (IOException e) {
                Log.w(TAG, "closing mDNS failed", e);
            }
            jmdns = null;
            serviceListener = null;
        }
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
        synchronized (devices) {
            devices.clear();
        }
    }
}
