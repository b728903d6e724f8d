/*
 * One-method listener receiving each delivered value of type T.
 */
package com.calsalio.mqtt.sdk.callback;

public interface OnDevMqttListener<T> {
    void onDevMqttReceive(T data);
}
