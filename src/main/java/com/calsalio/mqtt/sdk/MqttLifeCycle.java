/*
 * Ties the MQTT manager singleton to the application lifecycle: onCreate passes the application to
 * init, and onTerminate queues its shutdown through destroy.
 */
package com.calsalio.mqtt.sdk;

import android.app.Application;

import com.calsalio.mqtt.sdk.manager.HetMqttManager;
import com.calsalio.sdk.IHLifeCycle;

/**
 * MQTT 子库的生命周期。
 */
public class MqttLifeCycle implements IHLifeCycle {
    @Override
    public void onCreate(Application application) {
        HetMqttManager.getInstances().init(application);
    }

    @Override
    public void onTerminate() {
        HetMqttManager.getInstances().destroy();
    }
}
