/*
 * Joins the phone to a Wi-Fi network through Android's WifiManager and, separately, keeps a TCP
 * connection to the device for sending configuration lines and reading replies. CreateConnection
 * opens the socket on a background thread and starts MyThread to read lines. sendWifiInfo and
 * sendNotify build text and pass it to sendData, which writes it on a new thread. MyThread keeps
 * the last MAC pair parsed from a reply in mainMac and viceMac and clears it after its read loop
 * ends normally. Connection events go to the OnSocketConnectionCallback set by
 * setOnConnectionCallback.
 */
package com.bradanix.yczl_wifi.manage;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.bradanix.yczl_wifi.callback.OnSocketConnectionCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;

public class WifiMange {

    private static volatile WifiMange instance;
    private Context mContext;
    private String TAG = WifiMange.class.getName();

    /**
     * These fields are public and static and are read only when a socket is opened, so a change
     * takes effect on the next CreateConnection.
     */
    public static String HOST = "192.168.4.1";
    public static int PORT = 1234;

    private BufferedReader in = null;
    private PrintWriter out = null;
    private Socket socket = null;
    /**
     * Set while a connect thread is running, so that CreateConnection does not start a second one.
     */
    private volatile boolean connecting = false;
    private String content = "";

    /**
     * Last text handed to the writer by sendData; MyThread compares incoming mac lines against it.
     */
    private String sendData;

    /**
     * Parsed from the device's mac reply, and set back to null when reading stops.
     */
    private String mainMac;
    private String viceMac;


    private OnSocketConnectionCallback onConnectionCallback;


    public void setOnConnectionCallback(OnSocketConnectionCallback onConnectionCallback) {
        this.onConnectionCallback = onConnectionCallback;
    }


    /**
     * 连接WIFI
     *
     * @param wifi_ssid   WIFI名称
     * @param wifi_pass   WIFI密码
     * @param wifi_type   WIFI类型
     */
    public void connectWifi(String wifi_ssid, String wifi_pass, String wifi_type) {
        WifiConfiguration wifiCong = new WifiConfiguration();
        // WifiConfiguration expects the SSID and passphrases in double quotes, and the quoted SSID
        // is also the value compared in the configured-network lookup below.
        wifi_ssid = "\"" + wifi_ssid + "\"";
        wifiCong.SSID = wifi_ssid;
        wifi_pass = "\"" + wifi_pass + "\"";

        // A type other than OPEN, WEP or PSK leaves the configuration without key settings; a null
        // type throws NullPointerException in the string switch.
        switch (wifi_type) {
            case "OPEN":
                wifiCong.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case "WEP":
                wifiCong.wepKeys[0] = wifi_pass;
                wifiCong.wepTxKeyIndex = 0;
                wifiCong.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE); //开放系统认证（不需要密码）
                wifiCong.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                break;
            case "PSK":
                wifiCong.preSharedKey = wifi_pass;
                break;
        }

        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.addNetwork(wifiCong);

        // The network is found by its quoted SSID. Only the first match is enabled, with the other
        // networks disabled because enableNetwork is passed true, and then Wi-Fi reconnects.
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        // When getConfiguredNetworks returns null, no network is enabled.
        if (wifiConfigurationList == null) return;
        for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals(wifi_ssid)) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                wifiManager.reconnect();
                break;
            }
        }

    }


    /**
     * 连接服务器
     */
    public synchronized void CreateConnection() {
        // 创建Socket
        if (socket == null && !connecting) {
            // The method is synchronized and uses this flag, so only one connect thread runs at a
            // time. While a socket exists or a connect is in progress, the call reports
            // onServiceConnectFailure instead.
            connecting = true;

            Thread connectThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // This call blocks until the socket connects or fails, which is why it
                        // runs on its own thread.
                        socket = new Socket(HOST, PORT);
                        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                        out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                        connecting = false;
                        // Reading starts before onServiceConnectSuccess is reported; MyThread
                        // captures socket and in when it starts.
                        Thread receiverThread = new Thread(new MyThread());
                        receiverThread.start();

                        if (onConnectionCallback != null) {
                            onConnectionCallback.onServiceConnectSuccess();
                        }

                    } catch (IOException e) {
                        connecting = false;
                        e.printStackTrace();
                        if (onConnectionCallback != null) {
                            onConnectionCallback.onServiceConnectFailure();
                        }
                        Log.e("", "服务器建立连接失败");
                        // CloseConnection returns false without a disconnect callback when no
                        // socket was assigned.
                        CloseConnection();

                    }
                    Log.e("", "服务器连接成功");
                }
            };
            connectThread.start();

        } else {
            if (onConnectionCallback != null) {
                onConnectionCallback.onServiceConnectFailure();
            }
            Log.e("", "服务器连接成功");
        }
    }


    /**
     * 断开Socket
     *
     * @return
     */
    public boolean CloseConnection() {

        // Shuts down both directions, then closes the socket and clears the fields even if
        // shutdown failed. The disconnect callback fires only when a socket existed.
        if (socket == null) return false;

        try {
            socket.shutdownInput(); //关闭输入流
            socket.shutdownOutput(); //关闭输出流

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
                socket = null;

                in = null;
                out = null;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //执行断开回调
        if (onConnectionCallback != null) {
            onConnectionCallback.onServiceDisconnect();
        }

        return true;
    }


    /**
     * 发送连接WIFI信息
     *
     * @param wifi   WIFI名称
     * @param passwd WIFI密码
     * @param ip     服务器ip
     * @param port   服务器端口号
     * @return
     */
    public boolean sendWifiInfo(String wifi, String passwd, String ip, int port) {
        // Same format as MSCommand.commandConnect without user and pw. For example,
        // ("a","b","h",80) gives ssid="a",password="b",server="h",port=80.
        String sendText = "ssid" + "=" + "\"" + wifi + "\"" + "," + "password" + "=" + "\"" + passwd + "\"" + "," + "server" + "=" + "\"" + ip + "\"" + "," + "port" + "=" + port;
        return sendData(sendText);
    }


    /**
     * 发送连接WIFI信息(带有MQ用户名和密码)
     *
     * @param wifi   WIFI名称
     * @param passwd WIFI密码
     * @param ip     MQ地址
     * @param port   MQ端口号
     * @param user   MQ用户名
     * @param pw     MQ密码
     * @return
     */
    public boolean sendWifiInfo(String wifi, String passwd, String ip, int port, String user, String pw) {
        // Produces the same text as MSCommand.commandConnect for the same arguments.
        String sendText = "ssid" + "=" + "\"" + wifi + "\"" + "," + "password" + "=" + "\"" + passwd + "\"" + "," + "server" + "=" + "\"" + ip + "\"" + "," + "port" + "=" + port + "," + "user" + "=" + "\"" + user + "\"" + "," + "pw" + "=" + "\"" + pw + "\"";
        return sendData(sendText);
    }


    /**
     * 发送“notify on”
     *
     * @return
     */
    public boolean sendNotify() {
        String sendText = "notify on";
        return sendData(sendText);
    }


    /**
     * 发送数据
     *
     * @param sendText
     * @return
     */
    private boolean sendData(final String sendText) {

        // Socket and writer are read once, so the worker thread is unaffected if CloseConnection
        // clears the fields in the meantime.
        final Socket s = socket;
        final PrintWriter o = out;
        if (s == null || o == null || !s.isConnected()) return false;

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (s.isConnected()) {
                    if (!s.isOutputShutdown()) {
                        // Kept so that MyThread can compare incoming lines with the last text
                        // sent; println flushes because out was created with autoflush.
                        sendData = sendText; //暂存发送的内容
                        o.println(sendText);
                    }
                }
            }
        }).start();

        return true;
    }


    /**
     * Reads lines from the socket and reader it captured at start, until end of stream, input
     * shutdown or an exception. Known status lines are only logged, and other lines are scanned
     * for a MAC pair.
     */
    class MyThread implements Runnable {
        public void run() {
            final Socket s = socket;
            final BufferedReader reader = in;
            try {
                while (s.isConnected() && !s.isClosed() && !s.isInputShutdown()) {

                    if (!s.isInputShutdown()) {
                        if ((content = reader.readLine()) != null) {

                            Log.d(TAG, content);

                            switch (content) {
                                case "connecting wifi":
                                    Log.d(TAG, "正在连接wifi");
                                    break;
                                case "connecting server":
                                    Log.d(TAG, "正在连接服务器");
                                    break;
                                case "server connected":
                                    // The success message is logged only once a MAC pair has been
                                    // parsed.
                                    if (mainMac != null && !"".equals(mainMac) && viceMac != null && !"".equals(viceMac)) {
                                        Log.d(TAG, "连接服务器成功");
                                    }
                                    break;
                                default:
                                    if (content.indexOf("mac") > 0 && sendData != "" && sendData != null
                                            && !content.equals(sendData)) {
                                        content.substring(0, content.indexOf("mac") - 1);
                                    }

                                    if (content != null) {
                                        // Uses the same layout as SocketMange.onAnalyticalData:
                                        // quotes are removed, the seventh comma field is split at
                                        // = and its value at :. For example, mac=AAA:BBB sets
                                        // mainMac to AAA and viceMac to BBB, while a line that
                                        // does not match keeps the previous pair.
                                        if (content.indexOf("mac") >= 0) {
                                            String[] split = content.replace("\"", "").split(",");
                                            if (split != null && split.length > 6) {
                                                String[] macPart = split[6].split("=");
                                                if (macPart.length >= 2) {
                                                    String mac = macPart[1];
                                                    String[] macParts = mac.split(":");
                                                    if (macParts.length >= 2) {
                                                        mainMac = macParts[0];
                                                        viceMac = macParts[1];
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }


                        } else {
                            break;
                        }
                    }
                }

                //断开连接后清空MAC
                mainMac = null;
                viceMac = null;

            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the MAC pair is cleared only when a callback is set, and
                // onServiceDisconnect is reported here but not when the loop ends normally.
                if (onConnectionCallback != null) {
                    onConnectionCallback.onServiceDisconnect();
                    mainMac = null;
                    viceMac = null;
                }
            }
        }
    }


    /**
     * Only the application context is kept, so the singleton does not hold on to the context that
     * was passed in.
     */
    private WifiMange(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context from the first call builds the instance; contexts passed in later calls are
     * ignored.
     */
    public static WifiMange getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiMange.class) {
                if (instance == null)
                    instance = new WifiMange(context);
            }
        }
        return instance;
    }


}
