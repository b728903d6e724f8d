/*
 * Keeps one MQTT connection for device messages. Every client operation runs on one single-thread
 * executor, so subscribe, unsubscribe, reconnect resubscription and shutdown never overlap, and
 * the topics set is locked on each access. registerDevice connects on demand by fetching the
 * broker from the cloud, then subscribes each saved topic at QoS 1. Because sessions are clean,
 * automatic reconnects resubscribe them all again. Arriving payloads are parsed into MqttMsgData
 * and posted to HeTDevMqttSDK.
 */
package com.calsalio.mqtt.sdk.manager;

import android.content.Context;

import com.calsalio.basic.data.api.token.HetParamsMerge;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.log.Logc;
import com.calsalio.mqtt.sdk.bean.MqttMsgData;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 设备消息的 MQTT 连接：注册设备时向云端取 MQTT 服务器，连接后订阅 clife/device/{deviceId}/{type}。
 * 消息为 {"code":..,"errId":..,"deviceId":"..","data":{..}}，转成 MqttMsgData 交给 HeTDevMqttSDK。
 */
public class HetMqttManager {
    /**
     * Created lazily by the synchronized getInstances, so every caller gets the same manager.
     */
    private static HetMqttManager instance;

    interface MqttService {
        @GET("{path}")
        Call<ApiResult<MqttServer>> getServer(@Path("path") String path, @QueryMap Map<String, String> params);
    }

    /**
     * 云端给出的 MQTT 服务器。
     */
    static class MqttServer {
        /**
         * Filled from the cloud response; a null userName means no credentials are sent.
         */
        String serverUri;
        String userName;
        String password;
    }

    /**
     * client is read and written only in tasks on this executor; the Paho reconnect callback posts
     * its work back here.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Insertion-ordered with no duplicates; this is the list resubscribed after every new
     * connection or automatic reconnect.
     */
    private final Set<String> topics = new LinkedHashSet<>();
    private MqttClient client;
    private Context context;

    public static synchronized HetMqttManager getInstances() {
        if (instance == null) {
            instance = new HetMqttManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept.
        this.context = context.getApplicationContext();
    }

    public static String topicOf(String deviceId, String type) {
        // Example: device abc with type data gives clife/device/abc/data.
        return "clife/device/" + deviceId + "/" + type;
    }

    public void registerDevice(final String deviceId, final String type) {
        final String topic = topicOf(deviceId, type);
        executor.execute(() -> {
            synchronized (topics) {
                // The topic is saved before connecting, so it survives a failed connect or
                // subscribe and is subscribed on the next connection.
                topics.add(topic);
            }
            try {
                if (connect()) {
                    // A fresh connection already subscribed every saved topic inside connect; this
                    // call covers an existing connection.
                    client.subscribe(topic, 1);
                }
            } catch (Exception e) {
                Logc.e("mqtt subscribe " + topic + " failed: " + e);
            }
        });
    }

    public void unRegisterDevice(final String deviceId, final String type) {
        final String topic = topicOf(deviceId, type);
        executor.execute(() -> {
            synchronized (topics) {
                // Removed even when offline, so the next connection will not subscribe it.
                topics.remove(topic);
            }
            try {
                if (client != null && client.isConnected()) {
                    client.unsubscribe(topic);
                }
            } catch (MqttException e) {
                Logc.e("mqtt unsubscribe " + topic + " failed: " + e);
            }
        });
    }

    public void destroy() {
        // Queued behind pending work. The executor keeps running afterwards, so a later
        // registerDevice connects again.
        executor.execute(() -> {
            synchronized (topics) {
                topics.clear();
            }
            if (client != null) {
                try {
                    if (client.isConnected()) {
                        client.disconnect();
                    }
                    client.close();
                } catch (MqttException e) {
                    Logc.e("mqtt disconnect failed: " + e);
                }
                client = null;
            }
        });
    }

    /**
     * 在工作线程上调用；已连接或连接成功时返回 true。
     */
    private boolean connect() throws Exception {
        // An existing connection is reused without another server request.
        if (client != null && client.isConnected()) {
            return true;
        }
        String path = "/v1/app/mqtt/server";
        ApiResult<MqttServer> result = RetrofitManager.getRetrofit(null).create(MqttService.class)
                .getServer(path, new HetParamsMerge().setPath(path).accessToken(true).timeStamp(true).getParams())
                .execute().body();
        // Returns false without touching client, leaving the saved topics for a later attempt.
        if (result == null || !result.isOk() || result.getData() == null) {
            Logc.e("mqtt server unavailable: " + result);
            return false;
        }
        MqttServer server = result.getData();
        // A previous client that lost its connection is closed before being replaced.
        if (client != null) {
            try {
                client.disconnectForcibly();
                client.close();
            } catch (MqttException e) {
                Logc.e("mqtt close failed: " + e);
            }
        }
        // Messages in flight are held in memory only.
        client = new MqttClient(server.serverUri, "clife-" + UUID.randomUUID(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        // Clean sessions drop subscriptions on the broker side, which is why they are resubscribed
        // after each connect.
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        if (server.userName != null) {
            options.setUserName(server.userName);
            options.setPassword(server.password == null ? new char[0] : server.password.toCharArray());
        }
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // The first connect is handled by connect itself, which subscribes right after
                // client.connect returns.
                if (!reconnect) {
                    return;
                }
                executor.execute(() -> {
                    // Skips if destroy has since removed the client or the link dropped again.
                    if (client == null || !client.isConnected()) {
                        return;
                    }
                    synchronized (topics) {
                        for (String topic : topics) {
                            try {
                                client.subscribe(topic, 1);
                            } catch (MqttException e) {
                                Logc.e("mqtt subscribe " + topic + " failed: " + e);
                            }
                        }
                    }
                });
            }

            @Override
            public void connectionLost(Throwable cause) {
                Logc.e("mqtt connection lost: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // Payload bytes are decoded with the platform default charset, UTF-8 on Android.
                onMessage(topic, new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        client.connect(options);
        synchronized (topics) {
            for (String topic : topics) {
                client.subscribe(topic, 1);
            }
        }
        return true;
    }

    private void onMessage(String topic, String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            // Example: {"code":0,"deviceId":"abc","data":{"on":1}} becomes code 0, errId 0,
            // jsonData {"on":1} and deviceId abc. A payload that is not JSON is logged and
            // dropped.
            Object data = json.opt("data");
            MqttMsgData msg = new MqttMsgData(json.optInt("code"), json.optInt("errId"),
                    data == null ? null : data.toString(), topic, json.optString("deviceId"));
            HeTDevMqttSDK.getInstance().post(msg);
        } catch (Exception e) {
            Logc.e("mqtt message not understood: " + payload);
        }
    }
}
