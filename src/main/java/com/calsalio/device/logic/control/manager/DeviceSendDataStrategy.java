/*
 * Checks each control packet before it is sent. addFilter parses the payload as a JSON object; a
 * packet that fails is dropped and reported to its own callback, and a packet that passes goes to
 * the send callback given at construction.
 */
package com.calsalio.device.logic.control.manager;

import android.text.TextUtils;

import com.calsalio.device.logic.control.bean.SendPacketData;
import com.calsalio.device.logic.control.callback.ICtrlCallback;
import com.calsalio.device.logic.control.callback.ISendDataStrategyCb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制数据的发送策略：数据须是 JSON 对象，否则以协议错误回调，不发送；合格的数据交给发送回调。
 */
public class DeviceSendDataStrategy {
    private final ISendDataStrategyCb<SendPacketData> sendCallback;

    public DeviceSendDataStrategy(ISendDataStrategyCb<SendPacketData> sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void addFilter(SendPacketData packetData) {
        // A null packet is ignored without any callback.
        if (packetData == null) {
            return;
        }
        String json = packetData.getJson();
        try {
            // Null or empty text is turned into a JSONException so it takes the same reject path
            // as malformed JSON.
            if (TextUtils.isEmpty(json)) {
                throw new JSONException("json is empty");
            }
            // The parse result is discarded; this only checks that the text is an object, so a
            // JSON array such as [1] is rejected here.
            new JSONObject(json);
        } catch (JSONException e) {
            Object callback = packetData.getCallback();
            // Callbacks of other types get no error notice, but the packet is still dropped.
            if (callback instanceof ICtrlCallback) {
                ((ICtrlCallback) callback).onProtocolError(e);
            }
            return;
        }
        // With no send callback, a valid packet is discarded.
        if (sendCallback != null) {
            sendCallback.onSend(packetData);
        }
    }
}
