/*
 * Mutable device message filled through setters. Only code and jsonData have getters, so errId,
 * topic and deviceId can be set but not read back through this class.
 */
package com.calsalio.library.mqtt.bean;

/**
 * 推送给业务层的设备消息：code 101 运行数据，100 控制数据；jsonData 为数据内容。
 */
public class MqttDataBean {
    private int code;
    private int errId;
    /**
     * Raw JSON text; the type of data it holds is given by code.
     */
    private String jsonData;
    private String topic;
    private String deviceId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrId(int errId) {
        this.errId = errId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
