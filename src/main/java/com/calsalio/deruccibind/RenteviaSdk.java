/*
 * Bootstraps the SDK at application level. initSDK registers the bind and MQTT lifecycles,
 * configures AppDelegate and its host, and wires access-token refresh. It also registers the BLE
 * WiFi bind module and starts the network and Bluetooth broadcast receivers. The application and
 * both receivers are kept in static fields so that onTerminate can shut down MQTT and the
 * lifecycle manager and unregister the receivers. setTokenInfo passes tokens obtained elsewhere to
 * TokenManager.
 */
package com.calsalio.deruccibind;

import android.app.Application;
import android.content.IntentFilter;

import com.calsalio.HLifeCycleManager;
import com.calsalio.basic.AppDelegate;
import com.calsalio.basic.constact.AppGlobalHost;
import com.calsalio.basic.data.api.token.TokenManager;
import com.calsalio.basic.data.api.token.model.AuthModel;
import com.calsalio.basic.data.http.okhttp.OkHttpManager;
import com.calsalio.bind.HeTBindSdkLifeCycle;
import com.calsalio.ble.wifi.BleWiFiModulesImpl;
import com.calsalio.bluetoothbase.receiver.BluetoothBroadcastReceiver;
import com.calsalio.deruccibind.manager.DeviceManager;
import com.calsalio.module.BindModuleManager;
import com.calsalio.mqtt.sdk.MqttLifeCycle;
import com.calsalio.mqtt.sdk.manager.HetMqttManager;
import com.calsalio.udp.core.broadcast.NetWorkBroadcast;

public class RenteviaSdk {

    /**
     * These static fields are set by initSDK and read by onTerminate; they stay null until initSDK
     * runs.
     */
    private static Application myApplication;
    private static BluetoothBroadcastReceiver bluetoothBroadcastReceiver;
    private static NetWorkBroadcast myReceiver;

    public static void initSDK(Application application) {
        myApplication = application;

        //初始化绑定SDK相关信息
        HLifeCycleManager.getInstance().register(HeTBindSdkLifeCycle.class);
        AppDelegate.setAppId("YOUR_APP_ID");
        AppDelegate.setAppSecret("YOUR_APP_SECRET");
        AppDelegate.init(myApplication);
        AppDelegate.initActiveAndroid();
        HLifeCycleManager.getInstance().register(MqttLifeCycle.class);
        // The onCreate dispatch happens only after both lifecycle classes are registered and
        // AppDelegate is initialised.
        HLifeCycleManager.getInstance().onCreate(myApplication);

        AppDelegate.setHost(AppGlobalHost.RELEASE_HOST);

        // When a request reports an expired access token, DeviceManager is asked to refresh it.
        OkHttpManager.setAccessTokenExpiredListener(errorLogin -> {
            DeviceManager.getInstance().refreshToken();
        });


        //注册蓝牙WiFi模块
        BindModuleManager.getInstance().registerModule(64,
                BleWiFiModulesImpl.class);


        //网络以及蓝牙监听广播
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.intent.action.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.intent.action.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        myReceiver = new NetWorkBroadcast();
        // The receiver instance is kept so that onTerminate can unregister this same object.
        myApplication.registerReceiver(myReceiver, intentFilter);


        IntentFilter bleFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        bleFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
        myApplication.registerReceiver(bluetoothBroadcastReceiver, bleFilter);
    }

    public static void onTerminate() {

        AppDelegate.onTerminate();
        //mqtt
        HetMqttManager.getInstances().destroy();
        HLifeCycleManager.getInstance().onTerminate();

        // The null checks skip unregistering when initSDK never stored the application or the
        // receiver.
        if (myApplication != null && myReceiver != null) {
            myApplication.unregisterReceiver(myReceiver);
        }

        if (myApplication != null && bluetoothBroadcastReceiver != null) {
            myApplication.unregisterReceiver(bluetoothBroadcastReceiver);
        }
    }

    /**
     * 设置用户token相关信息
     */
    public static void setTokenInfo(String token, String refreshToken, String prefixPath, String createTime, String expire, String userName) {
        // Only the access and refresh tokens are copied into the AuthModel before it is passed to
        // TokenManager.
        AuthModel authModel = new AuthModel();
        authModel.setAccessToken(token);
        authModel.setRefreshToken(refreshToken);
        TokenManager.getInstance().setAuthModel(authModel);
    }
}
