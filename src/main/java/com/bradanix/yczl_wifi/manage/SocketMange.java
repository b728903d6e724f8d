/*
 * Keeps one TCP connection to the device, reads its status lines on a background thread and turns
 * them into OnDeviceConnectionCallback events, with timeout detection. onConnectionSocket starts a
 * thread that opens the socket, then blocks in onReceiveData until the stream ends; after that the
 * connection is torn down and a disconnect is reported. Each line goes to onAnalyticalData, which
 * splits it into master and salve states. "Connecting" states arm a 20-second Timer task per side
 * in map, and final states cancel it, so a side stuck in one state produces a timeout code.
 * sendData writes on its own thread; for ssid commands it arms configuration timeouts, which the
 * first MAC line or the first salve status cancels. init and setDeviceConnectionCallback take
 * effect for the next connection, so they belong before onConnectionSocket.
 */
package com.bradanix.yczl_wifi.manage;

import com.bradanix.yczl_wifi.callback.OnDeviceConnectionCallback;
import com.bradanix.yczl_wifi.callback.OnSocketConnectionCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class SocketMange {

    private final String TAG = SocketMange.class.getName();
    private static volatile SocketMange instance;
    private OnDeviceConnectionCallback deviceConnectionCallback;


    //WIFI状态(WIFI正在连接、服务器正在连接、服务器已连接、WIFI连接失败、服务器连接失败、状态未知)
    private final int WIFI_CONNECTING_STATUS = 0;
    /**
     * Device status digits: the master value is used directly, and the salve value is used through
     * its units digit.
     */
    private final int SERVER_CONNECTING_STATUS = 1;
    private final int SERVER_CONNECTED_STATUS = 2;
    private final int WIFI_CONNECT_FAIL_STATUS = 3;
    private final int SERVER_CONNECT_FAIL_STATUS = 4;
    private final int UNKNOWN_STATUS = 5;

    // 服务器端IP地址
    private String HOST = "192.168.4.1";
    // 服务器端端口号
    private int PORT = 1234;

    /**
     * Created per connection in onConnection and set to null by disconnect, which can run on
     * another thread.
     */
    private BufferedReader bufferedReader = null;
    private PrintWriter printWriter = null;

    private volatile Socket socket = null;

    /**
     * Both flags are reset to true by every ssid command in sendData and cleared by the first
     * matching reply, so parameter status 10 or 30 is reported once per configuration.
     */
    private boolean is_Master_First_Receive_Info = true;  //第一次接收从机和主机信息
    private boolean is_Salve_First_Receive_Info = true;  //第一次接收从机和主机信息

    /**
     * Holds the pending timeout task for each key type; setTimeOut replaces an existing entry, so
     * a side has at most one live deadline.
     */
    private volatile Map<Integer, MyTimerTask> map = new ConcurrentHashMap<>();
    /**
     * One Timer thread runs every timeout task, so timeout callbacks arrive on that thread, not on
     * the receive thread.
     */
    private Timer timer = new Timer();

    private final int WIFI_CONNECT_TIMEOUT_ACTION = 0;
    private final int SERVER_CONNECT_TIMEOUT_ACTION = 1;
    private final int CONFIG_INFO_CONNECT_TIMEOUT_ACTION = 2;

    /**
     * Key types index map and select the master or salve variant of each reported code.
     */
    private final int MASTER_KEY_TYPE = 1;
    private final int SALVE_KEY_TYPE = 2;


    //初始化ip地址和端口号
    public void init(String ip, int port) {
        // HOST and PORT are read only when onConnection opens a new socket, so changing them does
        // not affect a connection that is already open.
        this.HOST = ip;
        this.PORT = port;
    }

    //设置设备连接回调
    public void setDeviceConnectionCallback(OnDeviceConnectionCallback deviceConnectionCallback) {
        this.deviceConnectionCallback = deviceConnectionCallback;
    }


    /**
     * 连接Socket
     * @param callback
     */
    public void onConnectionSocket(OnSocketConnectionCallback callback) {

        // Opening the socket blocks, so connecting runs on a new thread, and that thread stays in
        // the receive loop for the whole connection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (socket == null || !socket.isConnected()) { //没建立过Socket链接
                    onConnection(callback);
                } else {
                    // When a socket is already connected, only onServiceConnected is reported and
                    // no second receive loop starts.
                    if (callback != null) {
                        callback.onServiceConnected();
                    }
                }


            }
        }).start();

    }


    /**
     * The method is synchronized, so a second caller waits until the previous connection's receive
     * loop has ended and been torn down.
     */
    private synchronized void onConnection(OnSocketConnectionCallback callback) {

        try {
            try {
                socket = new Socket(HOST, PORT);
                // A readLine that waits 10000 ms without data throws SocketTimeoutException, which
                // onReceiveData ignores, so the read wakes periodically without ending the
                // connection.
                socket.setSoTimeout(10000);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onServiceConnectFailure();
                }

            }

            bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // UTF-8 is set only for reading; the writer uses the platform default charset.
            printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true); //自动刷新

            // Success is reported before reading starts, and printWriter is already set, so a
            // caller can send commands from inside this callback.
            if (callback != null) {
                callback.onServiceConnectSuccess();
            }

            // Returns when readLine reaches end of stream or fails with an error other than a timeout.
            onReceiveData();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally block runs whenever the receive loop ends or an exception occurs, so
            // every attempt on this thread ends with onServiceDisconnect followed by teardown.
            if (callback != null) {
                callback.onServiceDisconnect();
            }
            disconnect();
        }


    }


    /**
     * 断开Socket
     *
     * @return
     */
    private boolean disconnect() {
        // Returns false when there is nothing to close; IOExceptions from closing are ignored.
        if (socket == null) return false;
        try {
            if (bufferedReader != null) {
                bufferedReader.close();
                bufferedReader = null;
            }
            if (printWriter != null) {
                printWriter.close();
                printWriter = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
        }
        return true;
    }


    /**
     * Shuts down both directions before disconnect closes and clears the fields; the receive
     * thread's later disconnect then finds socket null and returns false.
     */
    public boolean onDisconnect() {
        if (socket == null) return false;
        try {
            socket.shutdownInput(); //关闭输入流
            socket.shutdownOutput(); //关闭输出流
        } catch (IOException e) {
        } finally {
            disconnect();
        }
        return true;
    }


    /**
     * 接收数据循环
     */
    private void onReceiveData() {
        String temp = null;
        while (true) {
            try {
                // null means the peer closed the stream. That, or a read error other than a
                // timeout, ends this loop.
                if ((temp = bufferedReader.readLine()) == null) {
                    break;
                }
                // Parsing runs on the receive thread, so the callbacks fired from onAnalyticalData
                // arrive on that thread.
                onAnalyticalData(temp);
            } catch (SocketTimeoutException e) {
            } catch (IOException e) {
                break;
            }

        }

    }


    /**
     * 数据解析
     *
     * @param receiverData
     */
    private void onAnalyticalData(String receiverData) {

        int masterStatus = -1;
        int salveStatus = -1;
        if (receiverData != null) {
            // Any line containing master: is a status line. For example, master:2,salve:12 gives
            // masterStatus 2 and salveStatus 12. Other lines are checked for mac.
            boolean isDevice_status_data = receiverData.indexOf("master:") > -1 ? true : false;
            if (isDevice_status_data) {
                // Only the first two comma fields are used, and from each only the text after its
                // first colon; a short, malformed or non-numeric line is dropped without a
                // callback.
                String[] split = receiverData.split(",");
                if (split.length < 2) {
                    return;
                }
                String[] masterPart = split[0].split(":");
                String[] salvePart = split[1].split(":");
                if (masterPart.length < 2 || salvePart.length < 2) {
                    return;
                }
                try {
                    masterStatus = Integer.parseInt(masterPart[1]);
                    salveStatus = Integer.parseInt(salvePart[1]);
                } catch (NumberFormatException e) {
                    return;
                }

                // The master status always goes through the switch; values outside 0 to 4 match no
                // case and change nothing.
                onAnalyzeMasterOrsalve(masterStatus, true);
                // The salve part is handled only when the tens digit is at least 1. For 12, 12/10
                // = 1 and 12%10 = 2, so the state is "server connected" and code 23 is reported.
                // For 2, 2/10 = 0 and the salve part is skipped.
                if (salveStatus / 10 >= 1) {
                    // The first such line after an ssid command cancels the salve configuration
                    // timeout and reports parameter status 30.
                    if (is_Salve_First_Receive_Info) {
                        is_Salve_First_Receive_Info = false;
                        //关闭从机配置定时任务
                        closeTimeOut(SALVE_KEY_TYPE);
                        if (deviceConnectionCallback != null) {
                            deviceConnectionCallback.onDeviceParameterStatus(30);
                        }
                    }
                    onAnalyzeMasterOrsalve(salveStatus % 10, false);
                }

            } else {  //返回MAC地址
                // A line containing mac but not master: is treated as the device info line.
                boolean isDevice_mac_data = receiverData.indexOf("mac") > -1 ? true : false;
                if (isDevice_mac_data) {
                    // Quotes are stripped first. The seventh comma field must then be key=value,
                    // and the value must hold at least two colon-separated parts; for example,
                    // mac=AAA:BBB gives mainMac AAA and viceMac BBB.
                    String[] split = receiverData.replace("\"", "").split(",");
                    if (split != null && split.length > 6) {
                        String[] macPart = split[6].split("=");
                        if (macPart.length < 2) {
                            return;
                        }
                        String mac = macPart[1];
                        String[] macParts = mac.split(":");
                        if (macParts.length < 2) {
                            return;
                        }
                        String mainMac = macParts[0];
                        String viceMac = macParts[1];

                        // When no callback is set, the MAC is dropped and
                        // is_Master_First_Receive_Info stays true, so the master configuration
                        // timeout is not cancelled here.
                        if (deviceConnectionCallback != null) {
                            deviceConnectionCallback.onBackDeviceMac(mainMac, viceMac);

                            // Only the first MAC line after an ssid command cancels the master
                            // configuration timeout and reports parameter status 10.
                            if (is_Master_First_Receive_Info) {
                                is_Master_First_Receive_Info = false;
                                //关闭主机配置定时任务
                                closeTimeOut(MASTER_KEY_TYPE);
                                deviceConnectionCallback.onDeviceParameterStatus(10);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * When mOrS is true, the master key and the 1x codes are used; when false, the salve key and
     * the 2x codes.
     */
    private void onAnalyzeMasterOrsalve(int status, boolean mOrS) {
        switch (status) {
            case WIFI_CONNECTING_STATUS:   //wifi正在连接中
                // This state sends no callback; the timeout reports 120 or 220 if it is neither
                // cancelled nor replaced within 20 s.
                setTimeOut(WIFI_CONNECT_TIMEOUT_ACTION, mOrS ? MASTER_KEY_TYPE : SALVE_KEY_TYPE);
                break;
            case SERVER_CONNECTING_STATUS:   //服务器正在连接中
                if (deviceConnectionCallback != null) {
                    deviceConnectionCallback.onWifiConnectionStatus(mOrS ? 11 : 21);
                }
                // This replaces a pending wifi timeout for the same side, because setTimeOut keeps
                // one task per key and this is a different action.
                setTimeOut(SERVER_CONNECT_TIMEOUT_ACTION, mOrS ? MASTER_KEY_TYPE : SALVE_KEY_TYPE);
                break;
            case SERVER_CONNECTED_STATUS:   //服务器已连接
                // Final states cancel the side's pending timeout before reporting, so a timeout
                // task that has not started yet will not fire.
                closeTimeOut(mOrS ? MASTER_KEY_TYPE : SALVE_KEY_TYPE);
                if (deviceConnectionCallback != null) {
                    deviceConnectionCallback.onServerConnectionStatus(mOrS ? 13 : 23);
                }
                break;
            case WIFI_CONNECT_FAIL_STATUS:   //wifi连接失败
                closeTimeOut(mOrS ? MASTER_KEY_TYPE : SALVE_KEY_TYPE);
                if (deviceConnectionCallback != null) {
                    deviceConnectionCallback.onWifiConnectionStatus(mOrS ? 12 : 22);
                }
                break;
            case SERVER_CONNECT_FAIL_STATUS:   //服务器连接失败
                closeTimeOut(mOrS ? MASTER_KEY_TYPE : SALVE_KEY_TYPE);
                if (deviceConnectionCallback != null) {
                    deviceConnectionCallback.onServerConnectionStatus(mOrS ? 14 : 24);
                }
                break;
        }
    }


    /**
     * 检查Socket是否在线
     *
     * @param callback
     */
    private void test(final OnSocketConnectionCallback callback) {
        // Probes the connection every 2 s while socket is set and connected. A failed urgent-data
        // send reports onServiceDisconnect and calls onDisconnect, which sets socket to null and
        // so ends the loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (socket != null && socket.isConnected()) {
                    try {
                        Thread.sleep(2000);
                        socket.sendUrgentData(0xFF);//发送1个字节的紧急数据，默认情况下，服务器端没有开启紧急数据处理，不影响正常通信
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onServiceDisconnect();
                        }
                        onDisconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * 发送数据
     *
     * @param data
     * @return
     */
    public boolean sendData(final String data) {
        // Socket and writer are read once, so the worker thread keeps using these objects even if
        // disconnect sets the fields to null in the meantime.
        final Socket currentSocket = socket;
        final PrintWriter currentWriter = printWriter;
        if (currentSocket == null || currentWriter == null || !currentSocket.isConnected()) {
            return false;
        }
        // The write happens on a new thread; a return of true only means the connection looked
        // open at call time, not that the data was sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentSocket.isConnected()) {
                    if (!currentSocket.isOutputShutdown()) {
                        currentWriter.println(data);
                        currentWriter.flush();

                        if (data != null) {
                            // Any text containing ssid, such as the output of
                            // MSCommand.commandConnect, restarts configuration tracking: all
                            // timeouts are cancelled, both sides get a 20 s configuration timeout
                            // (200 for master, 400 for salve), and the first-receive flags are
                            // reset.
                            boolean isContainSsid = data.indexOf("ssid") > -1 ? true : false;
                            if (isContainSsid) {
                                closeALLTimeOut();
                                setTimeOut(CONFIG_INFO_CONNECT_TIMEOUT_ACTION, MASTER_KEY_TYPE);
                                setTimeOut(CONFIG_INFO_CONNECT_TIMEOUT_ACTION, SALVE_KEY_TYPE);

                                is_Master_First_Receive_Info = true;
                                is_Salve_First_Receive_Info = true;
                            }
                        }
                    }
                }
            }
        }).start();


        return true;
    }


    /**
     * 设置延时任务
     *
     * @param action
     * @param type
     */
    private void setTimeOut(final int action, final int type) {
        // An entry may be a task that already ran or was cancelled. run and closeTimeOut both
        // remove the entry.
        final MyTimerTask currentTimerTask = map.get(type);
        // When the same action is already pending for this side, the original deadline is kept, so
        // repeated identical statuses do not postpone the timeout.
        if (currentTimerTask != null) {
            if (currentTimerTask.currentTimeoutAction == action && currentTimerTask.type == type) {
                return;
            } else {
                // A different action for this side cancels and replaces the pending task.
                currentTimerTask.cancel();
                map.remove(type);
            }
        }

        // When it fires on the Timer thread, the task reads deviceConnectionCallback at that
        // moment, so it uses whichever callback is set then.
        MyTimerTask timerTask = new MyTimerTask() {
            @Override
            public void run() {
                switch (action) {
                    case WIFI_CONNECT_TIMEOUT_ACTION:
                        if (deviceConnectionCallback != null ) {
                            if(type == MASTER_KEY_TYPE) {
                                deviceConnectionCallback.onWifiConnectionStatus(120);
                            } else if(type == SALVE_KEY_TYPE) {
                                deviceConnectionCallback.onWifiConnectionStatus(220);
                            }
                        }
                        break;
                    case SERVER_CONNECT_TIMEOUT_ACTION:
                        if (deviceConnectionCallback != null) {
                            if(type == MASTER_KEY_TYPE) {
                                deviceConnectionCallback.onServerConnectionStatus(140);
                            } else if(type == SALVE_KEY_TYPE) {
                                deviceConnectionCallback.onServerConnectionStatus(240);
                            }
                        }
                        break;
                    case CONFIG_INFO_CONNECT_TIMEOUT_ACTION:
                        if (deviceConnectionCallback != null) {
                            if(type == MASTER_KEY_TYPE) {
                                deviceConnectionCallback.onDeviceParameterStatus(200);
                            } else if(type == SALVE_KEY_TYPE) {
                                deviceConnectionCallback.onDeviceParameterStatus(400);
                            }
                        }
                        break;
                }
                map.remove(type);
            }

            @Override
            public boolean cancel() {
                return super.cancel();
            }
        };

        // These fields let a later setTimeOut call recognise an identical pending request.
        timerTask.currentTimeoutAction = action;
        timerTask.type = type;
        map.put(type, timerTask);
        // The task fires once after 20000 ms. A TimerTask cannot be scheduled twice, which is why
        // each call creates a new MyTimerTask.
        timer.schedule(timerTask, 20000);

    }


    /**
     * 关闭所有定时任务
     */
    private void closeALLTimeOut() {
        // Iterating the keys of a ConcurrentHashMap does not throw if entries change during the
        // loop; the map is cleared after every task found has been cancelled.
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            MyTimerTask task = map.get(it.next());
            if (task != null) {
                task.cancel();
            }
        }
        map.clear();
    }


    /**
     * 关闭指定定时任务
     */
    private void closeTimeOut(Integer key) {
        // Cancels the task and removes its entry from map, so setTimeOut can arm a new one.
        MyTimerTask task = map.remove(key);
        if (task != null) {
            task.cancel();
        }
    }


    private SocketMange() {
    }


    /**
     * Creates the shared instance lazily, using double-checked locking on the volatile field.
     */
    public static SocketMange getInstance() {
        if (instance == null) {
            synchronized (WifiMange.class) {
                if (instance == null)
                    instance = new SocketMange();
            }
        }
        return instance;
    }


}
