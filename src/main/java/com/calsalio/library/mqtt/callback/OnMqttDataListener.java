/*
 * Receives each device message as an MqttDataBean.
 */
package com.calsalio.library.mqtt.callback;

import com.calsalio.library.mqtt.bean.MqttDataBean;

public interface OnMqttDataListener {
    void onMqttReceive(MqttDataBean data);
}
