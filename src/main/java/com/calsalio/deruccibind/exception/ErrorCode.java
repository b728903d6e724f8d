/*
 * Integer codes passed as errorCode to ICallBack.onFailed; BindManager reports SCAN_FAILED,
 * BIND_FAILED and MODULE_NOT_LOAD, and CmdManager reports CMD_SEND_FAILED and CMD_SEND_NULL.
 */
package com.calsalio.deruccibind.exception;

public class ErrorCode {

    public static final int SCAN_FAILED = 100010301;
    public static final int BIND_FAILED = 100010302;
    public static final int PROTOCOL_INIT_FAILED = 100010303;

    public static final int CONTROL_DATA_FAILED = 100010304;

    public static final int RUN_DATA_FAILED = 100010305;

    public static final int GET_DEVICES_FAILED = 100010306;


    public static final int UNBIND_FAILED = 100022003;

    public static final int CMD_SEND_FAILED = 100022007;

    public static final int CMD_SEND_NULL = 100022008;

    public static final int MODULE_NOT_LOAD = 100022009;


}
