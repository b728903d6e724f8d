/*
 * Constants shared by the Bluetooth code: Handler message codes, a permission request code, a
 * service name and the socket UUID.
 */
package com.cylezo.smart_chair.utils.bluetooth;

public class Params {
    // Message types
    public static final int MSG_START_TO_CONNECT = 55;
    public static final int MSG_REV_A_CLIENT = 33;
    public static final int MSG_CLIENT_REV_NEW = 347;
    public static final int MSG_CONNECT_TO_SERVER = 658;
    public static final int CONNECT_FAILE = 404;
    public static final int MY_PERMISSION_REQUEST_CONSTANT = 12;
    public static final String NAME = "muelfBluetooth";
    /**
     * This is the standard Serial Port Profile UUID.
     */
    public static final String UUID = "00001101-0000-1000-8000-00805F9B34FB";
}
