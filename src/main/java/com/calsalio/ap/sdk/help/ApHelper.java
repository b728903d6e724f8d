/*
 * Runs AP work on one worker thread as a state machine over ApStep. SCANNING calls onWiFiScan,
 * CONNECT calls onWiFiConnect with the stored AP credentials, CONNROUTER calls onRouterConnect,
 * WAIT blocks on lock, and EXIT ends the loop. Public methods store their inputs and then call
 * switchMode, which writes step and wakes the worker through a second "switchMode-" thread.
 * Subclasses supply init, the three step handlers and router storage. release ends both threads,
 * and after it the instance is not restarted.
 */
package com.calsalio.ap.sdk.help;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.calsalio.module.util.Logc;

public abstract class ApHelper {
    private Thread scanThread;
    protected Context context;
    protected String apssid;
    protected String appassword;
    protected OnApScanListener onApScanListener;
    protected OnApConnectListener onApConnectListener;
    protected OnRouterConnectListener onRouterConnectListener;
    protected String routerssid;
    protected String routerpassword;
    protected ScanResult devScanResult;
    protected ScanResult routerScanResult;
    private Thread wake = null;
    /**
     * Zero-length array used only as the monitor shared by the worker and the wake thread.
     */
    private byte[] lock = new byte[0];
    /**
     * Cleared by release or the EXIT step; both the worker loop and the wake loop stop once it is
     * false.
     */
    private volatile boolean running = true;
    /**
     * Starts at SCANNING, so the worker begins calling onWiFiScan as soon as the constructor
     * starts it. It is volatile so writes from caller threads reach the worker.
     */
    protected volatile ApStep step = ApStep.SCANNING;
    protected String filter = "";

    protected int type = 0;

    public void setOnRouterConnectListener(OnRouterConnectListener onRouterConnectListener) {
        this.onRouterConnectListener = onRouterConnectListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    private void process() {
        try {
            synchronized (lock) {
                // The lock is held across every handler call and released only inside lock.wait in
                // the WAIT step, which is the only time the wake thread can get in.
                while (running) {
                    switch (step) {
                        case CONNECT:
                            try {
                                // An interrupt from release surfaces here, then the loop re-reads
                                // running and step instead of dying.
                                onWiFiConnect(apssid, appassword);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        case SCANNING:
                            try {
                                onWiFiScan();

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        case CONNROUTER:
                            try {
                                onRouterConnect();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        case WAIT:
                            // The wake thread's notifyAll ends this wait; an interrupt here leaves
                            // the loop through the outer catch.
                            lock.wait();
                            break;
                        case EXIT:
                            running = false;
                            break;
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 切换工作模式
     *
     * @param state
     */
    private void switchMode(ApStep state) {
        // The step is written before waking, so the worker sees the new mode after notifyAll.
        // Later calls interrupt the waiting wake thread, which loops and notifies again.
        step = state;
        if (wake != null) {
            wake.interrupt();
        } else {
            // Created on the first switch; each pass notifies the worker, then waits and so
            // releases the lock.
            wake = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        while (true) {
                            lock.notifyAll();
                            if (!running) {
                                return;
                            }
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, "switchMode-");
            wake.start();
        }
    }

    /**
     * init runs before the worker thread starts, so subclass setup is done before the first
     * onWiFiScan.
     */
    public ApHelper(Context context) {
        Logc.i("ApHelper Create");
        this.context = context;
        init();
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                process();
            }
        });
        scanThread.start();
    }

    abstract void init();

    /**
     * Only forwards to the subclass; the getters below return whatever fields it fills.
     */
    public void setRouter(String routerssid, String routerpassword) {
        onRouterInfo(routerssid, routerpassword);
    }

    public void release() {
        // running is cleared first, so neither loop continues after the interrupts below wake
        // them.
        running = false;
        if (scanThread != null) {
            step = ApStep.EXIT;
            scanThread.interrupt();
            scanThread = null;
        }
        if (wake != null) {
            wake.interrupt();
            wake = null;
        }
        Logc.i("ApHelper release");
    }


    /**
     * 存储路由信息
     *
     * @param routerssid
     * @param routerpassword
     */
    protected abstract void onRouterInfo(String routerssid, String routerpassword);

    public String getRouterssid() {
        return routerssid;
    }

    public String getRouterpassword() {
        return routerpassword;
    }

    public ScanResult getDevScanResult() {
        return devScanResult;
    }

    public ScanResult getRouterScanResult() {
        return routerScanResult;
    }

    public void connRouter() {
        switchMode(ApStep.CONNROUTER);
    }


    public void stopScan() {
        // Stopping means moving to WAIT; the worker thread stays alive.
        waitfor();
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * 开始扫描,可以调用stopScan停止
     *
     * @param onApScanListener
     */
    public void startScan(OnApScanListener onApScanListener) {
        this.onApScanListener = onApScanListener;
        switchMode(ApStep.SCANNING);
    }

    protected void waitfor() {
        switchMode(ApStep.WAIT);
    }

    /**
     * Credentials and listener are stored before switching so the worker reads them in CONNECT.
     * Switching to WAIT and then to CONNECT happens in one call, and state 21 is reported on the
     * caller's thread.
     */
    public void connect(final String apssid, final String appassword,
                        OnApConnectListener onApConnectListener) {
        this.onApConnectListener = onApConnectListener;
        this.apssid = apssid;
        this.appassword = appassword;
        stopScan();
        switchMode(ApStep.CONNECT);
        if (onApConnectListener != null) {
            onApConnectListener.onApConnState(21, "config dev...");
        }
    }

    /**
     * 测试当前是否连接成功
     *
     * @return
     */
    public abstract boolean isApConnected();

    /**
     * 获取设备的IP地址
     *
     * @return
     */
    public abstract String getDeviceIp();

    protected abstract void onWiFiConnect(String apSSID, String appassword) throws InterruptedException;

    /**
     * 重新连接
     */
    public boolean reconnect() {
        // Re-enters CONNECT unless already there, and always returns false.
        if (step != ApStep.CONNECT) {
            switchMode(ApStep.CONNECT);
        }
        return false;
    }

    protected abstract void onWiFiScan() throws InterruptedException;

    protected abstract void onRouterConnect() throws InterruptedException;


}
