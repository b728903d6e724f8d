/*
 * Singleton that sends device control commands as one-key JSON payloads through
 * DeviceApi.setConfig and reports the outcome to an OnDeviceControlResultListener. setDeviceBean
 * chooses the target device, held in a shared field that every later command reads. Each public
 * command builds its JSON with getJson and passes it to send(String, listener), which strips some
 * keys, switches on update-flag calculation and wraps the JSON with an ICtrlCallback in a
 * SendPacketData for a DeviceSendDataStrategy. That strategy is built with a callback into
 * send(DeviceBean, SendPacketData), which builds a PacketDataBean, lets ProtocolManager compute
 * the update flag, posts it and maps the response to the callback.
 */
package com.calsalio.deruccibind.manager;

import android.text.TextUtils;

import com.calsalio.basic.model.DeviceBean;
import com.calsalio.basic.utils.GsonUtil;
import com.calsalio.deruccibind.api.DeviceApi;
import com.calsalio.deruccibind.bean.RenteviaDeviceBean;
import com.calsalio.deruccibind.exception.ErrorCode;
import com.calsalio.deruccibind.listener.OnDeviceControlResultListener;
import com.calsalio.device.logic.control.bean.SendPacketData;
import com.calsalio.device.logic.control.callback.ICtrlCallback;
import com.calsalio.device.logic.control.callback.ISendDataStrategyCb;
import com.calsalio.device.logic.control.manager.DeviceSendDataStrategy;
import com.calsalio.log.Logc;
import com.calsalio.xml.protocol.ProtocolManager;
import com.calsalio.xml.protocol.model.PacketDataBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdManager {
    private static CmdManager manager;

    private CmdManager() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CmdManager getInstance() {
        if (manager == null) {
            synchronized (CmdManager.class) {
                if (manager == null) {
                    manager = new CmdManager();
                }
            }
        }
        return manager;
    }

    /**
     * Target of every command sent after setDeviceBean; if a packet reaches the private send while
     * this is null, the caller gets CMD_SEND_FAILED with the message device is null.
     */
    private DeviceBean deviceBean;

    public void setDeviceBean(RenteviaDeviceBean renteviaDeviceBean){
        // Converted through DeviceManager; calling this again switches the target for all later
        // commands.
        deviceBean = DeviceManager.getInstance().getDeviceBean(renteviaDeviceBean);
    }

    public void PCBAOnOff(boolean open, OnDeviceControlResultListener onDeviceControlResultListener) {
        // true sends "1" and false "0", so PCBAOnOff(true, l) sends key Switch_PCBA_OnOff_Start
        // with value "1".
        String value = open ? "1" : "0";
        String json = getJson("Switch_PCBA_OnOff_Start", value);
        send(json, onDeviceControlResultListener);
    }

    /**
     * 控制PCBA指示灯的开关
     */
    public void LEDOnOff(boolean open,OnDeviceControlResultListener onDeviceControlResultListener) {
        // Same "1"/"0" encoding as PCBAOnOff, under key Led_PCBA_OnOff_Null.
        String value = open ? "1" : "0";
        String json = getJson("Led_PCBA_OnOff_Null", value);
        send(json, onDeviceControlResultListener);
    }

    /**
     * 设置气囊状态
     * @param bagNum 气囊编号 ，从1开始到6
     * @param open 气囊控制是否开启
     */
    public void gasbagSet(int bagNum, boolean open, OnDeviceControlResultListener onDeviceControlResultListener) {
        // Only bag numbers 1 to 6 map to a key; the key stays null for any other value.
        String key = null;
        if(bagNum == 1) {
            key = "Gasbag_1_OnOff_Null";
        }else if(bagNum == 2) {
            key = "Gasbag_2_OnOff_Null";
        }else if(bagNum == 3) {
            key = "Gasbag_3_OnOff_Null";
        }else if(bagNum == 4) {
            key = "Gasbag_4_OnOff_Null";
        }else if(bagNum == 5) {
            key = "Gasbag_5_OnOff_Null";
        }else if(bagNum == 6) {
            key = "Gasbag_6_OnOff_Null";
        }
        // other bag numbers send nothing
        if (key != null) {
            String value = open ? "1" : "0";
            String json = getJson(key, value);
            send(json, onDeviceControlResultListener);
        }
    }

    /**
     * mode set
     */
    public void modeSet(int mode, OnDeviceControlResultListener onDeviceControlResultListener) {
        String key = "Base_Mac_ModeSet_Null";
        // Sent as a decimal string with no range check, e.g. mode 2 becomes "2".
        String value = String.valueOf(mode);
        String json = getJson(key, value);
        send(json, onDeviceControlResultListener);
    }

    /**
     * 睡眠模式
     */
    public void sleepModeSet(int sleepMode,OnDeviceControlResultListener onDeviceControlResultListener) {
        String key = "Base_Mac_ReseModeSet_Null";
        // No range check; the sleep mode is sent as its decimal string.
        String value = String.valueOf(sleepMode);
        String json = getJson(key, value);
        send(json, onDeviceControlResultListener);
    }

    /**
     * 定时器时间设置
     */
    public void sleepTimeSet(int sleepTime,OnDeviceControlResultListener onDeviceControlResultListener) {
        String key = "Base_Mac_ClockSet_Null";
        // No range check; the timer value is sent as its decimal string.
        String value = String.valueOf(sleepTime);
        String json = getJson(key, value);
        send(json, onDeviceControlResultListener);
    }

    /**
     * 力度档位设置
     */
    public void levelSet(int level,OnDeviceControlResultListener onDeviceControlResultListener) {
        String key = "Base_Mac_LevelSet_Null";
        // No range check; for example level 3 is sent as "3".
        String value = String.valueOf(level);
        String json = getJson(key, value);
        send(json, onDeviceControlResultListener);
    }

    /**
     * Serializes a one-entry String map, so each command carries a single key with a string value,
     * e.g. levelSet(3) sends Base_Mac_LevelSet_Null with "3".
     */
    private String getJson(String key ,String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key,value);
        String json = GsonUtil.getInstance().toJson(map);
        return json;
    }

    /**
     * The listener must be non-null, because each outcome, including empty params, calls it
     * without a check.
     */
    private void send(String params, final OnDeviceControlResultListener onDeviceControlResultListener) {
        Logc.e("--------send-------->>" + params);
        // Null or empty params skip the send and fail at once with CMD_SEND_NULL.
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsJson = null;
            try {
                paramsJson = new JSONObject(params);
                // The contains test on the raw string is a quick pre-check; has() then confirms a
                // top-level key before it is removed.
                if (params.contains("updateTime") && paramsJson.has("updateTime")) {
                    paramsJson.remove("updateTime");
                }
                if (params.contains("userId") && paramsJson.has("userId")) {
                    paramsJson.remove("userId");
                }
                // An updateFlag key is dropped from the payload; in both branches the shared
                // ProtocolManager is told to calculate the update flag automatically.
                if (params.contains("updateFlag")) {
                    paramsJson.remove("updateFlag");
                    ProtocolManager.getInstance().setAutoCalcUpdateFlag(true);
                } else {//默认强制计算刷新标识
                    ProtocolManager.getInstance().setAutoCalcUpdateFlag(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The lambda routes each packet to the private send and reads deviceBean when it runs,
            // not when the command was built.
            DeviceSendDataStrategy deviceSendDataStrategy =
                    new DeviceSendDataStrategy((ISendDataStrategyCb<SendPacketData>) (sendPacketData) -> send(deviceBean, sendPacketData));
            SendPacketData<ICtrlCallback> packetData =
                    new SendPacketData<>(paramsJson.toString(), new ICtrlCallback() {
                        @Override
                        public void onSucess() {
                            // Success carries no data, so onSuccess receives null.
                            onDeviceControlResultListener.onSuccess(null);
                        }

                        @Override
                        public void onFailed(Throwable error) {
                            // Transport failures and protocol errors both reach the caller as
                            // CMD_SEND_FAILED with the throwable's message, which can be null.
                            onDeviceControlResultListener.onFailed(ErrorCode.CMD_SEND_FAILED,
                                    error.getMessage());
                        }

                        @Override
                        public void onProtocolError(Throwable error) {
                            onDeviceControlResultListener.onFailed(ErrorCode.CMD_SEND_FAILED,
                                    error.getMessage());
                        }
                    });
            // Hands the packet to the strategy, whose callback is the only route into the private
            // send.
            deviceSendDataStrategy.addFilter(packetData);
        } else {
                onDeviceControlResultListener.onFailed(ErrorCode.CMD_SEND_NULL,"发送的控制指令不能为空");
        }
    }

    /**
     * 发送控制指令
     */
    private void send(DeviceBean deviceBaseBean, SendPacketData sendPacketData) {
        // A null packet is dropped without any callback, so the caller hears nothing.
        if (sendPacketData == null){
            return;
        }
        String jsonStr = sendPacketData.getJson();
        ICtrlCallback controlCallBack = (ICtrlCallback) sendPacketData.getCallback();
        // Failures here go through the packet's own callback, which send(String, listener) maps to
        // CMD_SEND_FAILED.
        if (deviceBaseBean == null) {
            if (controlCallBack != null) {
                controlCallBack.onFailed(new Exception("device is null."));
            }
            return;
        }

        if (TextUtils.isEmpty(jsonStr)) {
            if (controlCallBack != null) {
                controlCallBack.onFailed(new Exception("json is null."));
            }
            return;
        }

        Logc.i("大循环发送数据");
        PacketDataBean requestBean = new PacketDataBean();
        requestBean.setJson(jsonStr);
        // The casts keep only the low 16 bits of the type id and the low 8 bits of the subtype id;
        // a subtype id of 300 would be sent as 44.
        requestBean.setDeviceType((short) deviceBaseBean.getDeviceTypeId());
        requestBean.setDeviceSubType((byte) deviceBaseBean.getDeviceSubtypeId());
        requestBean.setDeviceMac(deviceBaseBean.getMacAddress());
        String calcUpdateFlag = ProtocolManager.getInstance().calcUpdateFlag(requestBean);
        // The string from calcUpdateFlag replaces the payload when non-empty; otherwise the
        // original jsonStr is posted.
        String json = TextUtils.isEmpty(calcUpdateFlag) ? jsonStr : calcUpdateFlag;

        DeviceApi.getApi()
                .setConfig(deviceBaseBean.getDeviceId(), "4", json)
                .subscribe(
                        controlBeanApiResult -> {
                            // Code 0 counts as success and any other code fails with the server
                            // message; a null result or null callback reports nothing.
                            if (controlBeanApiResult != null && controlCallBack != null) {
                                if (controlBeanApiResult.getCode() == 0) {
                                    Logc.i("大循环发送数据 成功");
                                    controlCallBack.onSucess();
                                } else {
                                    Logc.e("大循环发送数据 失败");
                                    controlCallBack.onFailed(new Exception(controlBeanApiResult.getMsg()));
                                }
                            }
                        },
                        throwable -> {
                            Logc.e("大循环发送数据 失败", throwable.toString());
                            // Errors raised by the request go straight to the callback as the
                            // throwable itself.
                            if (controlCallBack != null) {
                                controlCallBack.onFailed(throwable);
                            }
                        });
    }
}
