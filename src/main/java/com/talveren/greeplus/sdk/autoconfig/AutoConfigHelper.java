/*
 * Provisions a device onto Wi-Fi through several channels at once and reports the outcome to a
 * LinkConfigListener. start launches a ResultReceiver thread for UDP replies, a ConfigSendTask
 * driving the NetworkAPI easy-config call and a BroadcastSender thread that encodes SSID and
 * password into packet addresses. In new mode it also starts LinkManager and a KeepAliveTask.
 * Every outcome reaches ConfigHandler as a message, so listener callbacks run on the handler's
 * thread. The workers read this object's cancelled flag, socket, handler and deviceMac fields, and
 * stop tears everything down.
 */
package com.talveren.greeplus.sdk.autoconfig;

import android.content.Context;
import android.os.Handler;

import cn.com.broadlink.networkapi.NetworkAPI;

import com.talveren.greeplus.sdk.Interface.LinkConfigListener;
import com.talveren.greeplus.sdk.http.ApiRequestManager;
import com.udp.net.LinkManager;

import java.net.DatagramSocket;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoConfigHelper {
    /**
     * Message codes posted to ConfigHandler; CONFIG_DELAY is also the error code the listener gets
     * on timeout.
     */
    static final int RECEIVE_STATE = 291;
    static final int CONFIG_DELAY = 292;
    static String TAG = "AutoConfigHelper";
    String deviceMac = "";
    /**
     * Read by worker threads; set true by stop, which ends KeepAliveTask and makes ConfigSendTask
     * drop a late result.
     */
    volatile boolean cancelled;
    NetworkAPI networkAPI;
    LinkConfigListener listener;
    private Thread sendThread = null;
    private Thread receiveThread = null;
    private BroadcastSender sender = null;
    private ResultReceiver receiver = null;
    private boolean sendEnabled = true;
    /**
     * Opened by ResultReceiver on its own thread; closing it here ends a blocked receive.
     */
    DatagramSocket socket = null;
    /**
     * The default Handler constructor binds it to the Looper of the thread that creates this
     * object.
     */
    Handler handler = new ConfigHandler(this);

    public final void start(Context context, String ssid, String pwd,
                             boolean isNewMode, LinkConfigListener mListener) {
        // Null input is ignored silently: no threads start and the listener gets no callback.
        if (null == ssid || null == pwd) {
            return;
        }
        this.cancelled = false;
        this.networkAPI = NetworkAPI.getInstanceBLNetwork(context);
        listener = mListener;
        // The previous run's socket and receiver are shut down first so the new ResultReceiver can
        // bind port 8001 again.
        if (null != socket) {
            socket.close();
        }
        if (null != receiver) {
            receiver.cancelled = true;
        }
        receiver = new ResultReceiver(this);
        receiveThread = new Thread(receiver);
        receiveThread.start();
        if (null != sender) {
            sender.running = false;
        }
        // If creation fails the socket stays null and BroadcastSender leaves its loop at once.
        DatagramSocket sendSocket = null;
        try {
            sendSocket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        String id = ApiRequestManager.serverHost;
        // Password plus "+", then the host's first label unless the host equals the fixed name
        // tested here; host "ab.cd.ef" gives pwd + "+ab".
        String deviceID = id.equals("dis.talveren.com") ? pwd + "+" :
                pwd + "+" + id.substring(0, id.indexOf("."));
        String scanStr = buildConfigJson(ssid, pwd, isNewMode ? 3 : 2);
        // The easy-config call runs in every mode; isNewMode tells the task where to read the MAC.
        new Thread(new ConfigSendTask(this, scanStr, isNewMode)).start();
        // Chars and bytes differ when a character needs several bytes, e.g. "café" is 4 chars but
        // 5 bytes in UTF-8.
        boolean noASCCodePwd = pwd.length() != pwd.getBytes().length;
        boolean tooLongPwd = pwd.getBytes().length > 60;
        // LinkManager and the keep-alive toggling need new mode and a single-byte password of at
        // most 60 bytes.
        if (isNewMode && !noASCCodePwd && !tooLongPwd) {
            LinkManager.getInstance().start(null, deviceID, null, context);
            new Thread(new KeepAliveTask(this)).start();
        }
        // Only the broadcast copy gets the host suffix; buildConfigJson and deviceID already used
        // the bare password.
        pwd += "+" + id;
        // In the 120-byte broadcast buffer the password starts at offset 36.
        if (!tooLongPwd) {
            sender = new BroadcastSender(this, sendSocket);
            sender.ssid = ssid;
            sender.password = pwd;
            sender.sendEnabled = sendEnabled;
            sendThread = new Thread(sender);
            sendThread.start();
        } else if (null != sendSocket) {
            sendSocket.close();
        }
        // After three minutes ConfigHandler reports a timeout and calls stop; a success message
        // does not cancel this.
        handler.sendEmptyMessageDelayed(292, 3 * 60 * 1000);
    }

    public final void stop() {
        handler.removeMessages(292);
        // Drops every queued message, including results not yet delivered.
        handler.removeCallbacksAndMessages(null);
        LinkManager.getInstance().stopRun();
        this.cancelled = true;
        if (null != networkAPI) {
            networkAPI.deviceEasyConfigCancel();
            networkAPI = null;
        }
        // With the listener null, ConfigHandler skips callbacks for messages the exiting threads
        // still post.
        if (listener != null) {
            listener = null;
        }
        if (null != sender) {
            sender.running = false;
        }
        if (null != sendThread) {
            sendThread.interrupt();
            sendThread = null;
        }
        if (null != receiver) {
            receiver.cancelled = true;
        }
        if (null != receiveThread) {
            receiveThread.interrupt();
            receiveThread = null;
        }
        if (null != socket) {
            socket.close();
            socket = null;
        }
    }

    private static String buildConfigJson(String ssid, String pwd, int cfgVer) {
        JSONObject jsonStr = new JSONObject();
        try {
            jsonStr.put("cfgversion", cfgVer);
            // Server type 0 gets a fixed suffix on the password.
            if (ApiRequestManager.serverType == 0) {
                jsonStr.put("password", pwd + "+GRTS");
            } else {
                jsonStr.put("password", pwd);
            }
            jsonStr.put("ssid", ssid);
            // Send delay is 5400 for version 2 and 1800 for version 3; a JSONException leaves only
            // the fields put so far.
            jsonStr.put("senddelay", (cfgVer == 2) ? (90 * 60) : (30 * 60));
            jsonStr.put("timeout", 120);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr.toString();
    }
}
