/*
 * Delivers incoming MQTT message objects to two sets of registered listeners through a lazily
 * created singleton, and adds static helpers that cut a string into fixed-width pieces. Callers
 * get the instance, add or remove listeners of either kind, then call post. Registering, removing,
 * clearing and posting are synchronized on the instance, so they do not interleave. The listener
 * sets are static, so every holder of the instance shares them.
 */
package com.calsalio.mqtt.sdk.manager;

import com.calsalio.library.mqtt.bean.MqttDataBean;
import com.calsalio.library.mqtt.callback.OnMqttDataListener;
import com.calsalio.mqtt.sdk.bean.MqttMsgData;
import com.calsalio.mqtt.sdk.callback.OnDevMqttListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HeTDevMqttSDK {
    private static HeTDevMqttSDK instance;
    /**
     * Membership depends on the listeners' equals and hashCode, so an equal listener added twice
     * is stored once; the order in which listeners are called follows HashSet iteration and is not
     * defined.
     */
    private static Set<OnDevMqttListener<MqttMsgData>> devMqttListeners = new HashSet<>();
    private static Set<OnMqttDataListener> mqttDataListeners = new HashSet<>();

    /**
     * Checks for null both before and after taking the class lock, so only callers that arrive
     * before the instance exists go through the synchronized block.
     */
    public static HeTDevMqttSDK getInstance() {
        if (instance == null) {
            synchronized (HeTDevMqttSDK.class) {
                if (instance == null) {
                    instance = new HeTDevMqttSDK();
                }
            }
        }

        return instance;
    }


    /**
     * 注册MqttReceive回调消息推送监听
     *
     * @param listener
     */
    public synchronized void registerObserver(OnDevMqttListener<MqttMsgData> listener) {
        //避免listener重复注册
        if (listener != null && !devMqttListeners.contains(listener)) {
            devMqttListeners.add(listener);
        }
    }

    /**
     * 注销MqttReceive回调消息推送监听
     *
     * @param listener
     */
    public synchronized void unregisterObserver(OnDevMqttListener<MqttMsgData> listener) {
        if (listener == null)
            return;

        //移除掉listener
        if (devMqttListeners.contains(listener)) {
            devMqttListeners.remove(listener);
        }
    }

    /**
     * 清空Listener集合
     */
    public synchronized void clear() {
        devMqttListeners.clear();
        mqttDataListeners.clear();
    }

    /**
     * 注册MqttReceive回调消息推送监听
     *
     * @param listener
     */
    public synchronized void registerObserver(OnMqttDataListener listener) {
        //避免listener重复注册
        if (listener != null && !mqttDataListeners.contains(listener)) {
            mqttDataListeners.add(listener);
        }
    }

    /**
     * 注销MqttReceive回调消息推送监听
     *
     * @param listener
     */
    public synchronized void unregisterObserver(OnMqttDataListener listener) {
        if (listener == null)
            return;

        //移除掉listener
        if (mqttDataListeners.contains(listener)) {
            mqttDataListeners.remove(listener);
        }
    }


    /**
     * Returns null when first is past the end and clamps last to the length; for a 5-character
     * string, first 4 and last 6 give the character at index 4.
     */
    public static String substring(String str, int first, int last) {
        String strs = null;
        int length = str.length();
        if (first > length) {
            return strs;
        }
        if (last > length) {
            strs = str.substring(first, length);
        } else {
            strs = str.substring(first, last);
        }

        return strs;
    }

    public static List<String> getStrList(String inputString, int length,
                                          int size) {
        List<String> list = new ArrayList<>();
        // Piece i covers characters from i*length up to (i+1)*length; if a start index passes the
        // string's end, substring returns null and that null is added to the list.
        for (int index = 0; index < size; index++) {
            String childStr = substring(inputString, index * length,
                    (index + 1) * length);
            list.add(childStr);
        }
        return list;
    }

    public static List<String> getStrList(String inputString, int length) {
        // Rounds the count up, so a 5-character string split by 2 gives 3 pieces of 2, 2 and 1
        // characters; a length of zero throws ArithmeticException.
        int size = inputString.length() / length;
        if (inputString.length() % length != 0) {
            size += 1;
        }
        return getStrList(inputString, length, size);
    }

    public static void main(String[] args) {

        String inputString = "FFFFFFFFFFFFFFFFFF3F0000000000000000000000000000000000000000000000000";
        getStrList(inputString, 2);

        // Parses the text as hex, formats it back as uppercase hex and left-pads it with zeros to
        // five characters, so "FF" becomes "000FF".
        String ss=String.format("%5s",Integer.toHexString(Integer.valueOf("FF",16)).toUpperCase()).replaceAll(" ", "0");
        System.out.println(ss);

        System.out.println();
    }


    public synchronized void post(MqttMsgData msg) {

        if (msg == null)
            return;

        if (devMqttListeners.size() > 0) {
            for (OnDevMqttListener<MqttMsgData> listener : devMqttListeners) {

                if (listener != null) {
                    listener.onDevMqttReceive(msg);

                }
            }

        }
        if (mqttDataListeners.size() > 0) {
            for (OnMqttDataListener listener : mqttDataListeners) {

                if (listener != null) {
                    // A new bean is built for each data listener, so one listener changing its
                    // bean does not change what later listeners receive.
                    listener.onMqttReceive(toMqttDataBean(msg));
                }
            }

        }
    }
    private MqttDataBean toMqttDataBean(MqttMsgData msg) {
        MqttDataBean data=new MqttDataBean();
       data.setCode(msg.getCode());
        data.setErrId(msg.getErrId());
        data.setJsonData(msg.getJsonData());
        data.setTopic(msg.getTopic());
        data.setDeviceId(msg.getDeviceId());
        return  data;

    }


}
