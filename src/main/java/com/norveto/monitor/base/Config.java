/*
 * Shared constants: broadcast action strings and extra keys for connection, data and loss events,
 * connection state codes, and axis bounds for a chart.
 */
package com.norveto.monitor.base;

public class Config {

    public final static String ACTION_GATT_CONNECTED =
            "com.smart.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.smart.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
            "com.smart.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_GATT_UUID_FAIL =
            "com.smart.bluetooth.le.ACTION_GATT_UUID_FAIL";
    public final static String ACTION_DATA_AVAILABLE =
            "com.smart.bluetooth.le.ACTION_DATA_AVAILABLE";

    /**
     * 数据解析结果
     */
    public final static String ACTION_DATA_RESULT =
            "com.smart.bluetooth.le.ACTION_DATA_RESULT";
    /**
     * Despite the EXTRA name, this string is used as the action of the waveform broadcast intent.
     */
    public final static String EXTRA_BEAT_RATE =
            "com.smart.bluetooth.le.EXTRA_BEAT_RATE";
    public final static String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    /**
     * 统计数据广播
     */
    public final static String COUNT_DATA =
            "com.smart.bluetooth.le.COUNT_DATA";

    public final static String EXTRAS_CONNECTED = "connect";
    public final static String EXTRAS_DISCONNECTED = "disconnect";

    /**
     * Codes 0 and 2 are compared with the newState values onConnectionStateChange receives, and
     * mConnectionState is set to them.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public final static int CHART_MIN_X = 0;
    public final static int CHART_MAX_X = 240;
    public final static int CHART_MIN_Y = 4;
    public static final int CHART_MAX_Y = 16;

    /**
     * 丢失数据广播，通知上层
     */
    public static final String ACTION_DATA_LOSE = "yu_action_data_lose";

}
