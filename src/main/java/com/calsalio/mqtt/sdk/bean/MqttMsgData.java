/*
 * Immutable holder for one parsed MQTT message, built by HetMqttManager.onMessage. There a missing
 * code or errId becomes 0, a missing deviceId an empty string, and jsonData holds the data member
 * as text or null.
 */
package com.calsalio.mqtt.sdk.bean;

/**
 * 从 MQTT 收到的一条设备消息。
 */
public class MqttMsgData {
    private final int code;
    private final int errId;
    private final String jsonData;
    private final String topic;
    private final String deviceId;

    public MqttMsgData(int code, int errId, String jsonData, String topic, String deviceId) {
        this.code = code;
        this.errId = errId;
        this.jsonData = jsonData;
        this.topic = topic;
        this.deviceId = deviceId;
    }

    public int getCode() {
        return code;
    }

    public int getErrId() {
        return errId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getTopic() {
        return topic;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
