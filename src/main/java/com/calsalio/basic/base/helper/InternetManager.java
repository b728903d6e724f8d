/*
 * Watches network reachability on a background thread started by the constructor: run opens an
 * HTTP connection with 3-second timeouts and treats any exception as offline. Only a change of
 * state is reported, both as an RxBus post under "internet" or "nointernet" and via
 * notifyObservers with 1 for regained and 2 for lost. After each check, run waits on lock. The
 * looper thread started by loop() triggers a new check every loopTime ms, and wakeup() triggers
 * one on demand. release clears working so all three loops end.
 */
package com.calsalio.basic.base.helper;

import com.calsalio.basic.base.RxBus;
import com.calsalio.basic.base.helper.ob.OInternetObservable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class InternetManager extends OInternetObservable implements Runnable {

    /**
     * Starts true, so a first check that succeeds reports nothing; only a failure produces the
     * first event.
     */
    private boolean bHasInternet = true;

    private Thread inetThread = null;

    /**
     * Used only by the looper; loop accepts values of 3000 or more, so loop(500) keeps the current
     * value (1000 initially) while loop(5000) sets 5000.
     */
    private int     loopTime = 1000;//循环间隔时间
    private boolean working  = true;//有效
    /**
     * False while a connection attempt is in flight, set again in finally; the looper sends
     * notifyAll only while it is true.
     */
    private boolean onceOver = true;


    /**
     * A zero-length array that serves only as the monitor for wait and notifyAll across the three
     * threads.
     */
    private byte[] lock = new byte[0];//同步锁

    public static volatile InternetManager instance;//单例

    /**
     * The public constructor starts a checking thread for every instance it creates, not just the
     * singleton.
     */
    public InternetManager() {
        inetThread = new Thread(this, "interstatusthread");
        inetThread.start();
    }

    public static InternetManager getInstnce() {
        if (instance == null) {
            synchronized (InternetManager.class) {
                if (instance == null) {
                    instance = new InternetManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void run() {
        // The lock is held across the network call and released only inside lock.wait, so wakeup
        // and looper block until the current check ends.
        synchronized (lock) {
            while (working) {
                URLConnection urlConn = null;
                try {
                    URL url = new URL("http://www.baidu.com");
                    urlConn = url.openConnection();
                    urlConn.setReadTimeout(3000);
                    urlConn.setConnectTimeout(3000);
                    onceOver = false;
                    urlConn.connect();
                    // getDate forces the response headers to be read; a timeout, unknown host or
                    // I/O error lands in the catch branch.
                    urlConn.getDate();
                    if (!bHasInternet) {
                        bHasInternet = true;
                        RxBus.getInstance().post("internet", "internet is ok");
                        notifyObservers(1);//有网络了
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (bHasInternet == true) {
                        bHasInternet = false;
                        RxBus.getInstance().post("nointernet", "no internet");
                        notifyObservers(2);
                    }

                } finally {
                    onceOver = true;
                    if (urlConn instanceof HttpURLConnection) {
                        ((HttpURLConnection) urlConn).disconnect();
                    }
                }
                try {
                    // Waits until notified by the looper or wake thread; with neither running,
                    // only the check made at construction happens. An interrupt is printed and
                    // leads straight to another check if working is still true.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Thread wake;

    public void wakeup() {
        if (wake != null) {
            // Interrupting the existing thread cuts its wait short, so it loops back to notifyAll
            // and triggers one more check.
            wake.interrupt();
            return;
        }
        wake = new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    while (true) {
                        // The checking thread cannot continue until this thread releases the lock
                        // in lock.wait below.
                        lock.notifyAll();//唤醒
                        if (!working) {
                            break;
                        }
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "wakeup");
        wake.start();
    }

    private Thread looper;

    public InternetManager loop(int time) {
        // A running looper reads loopTime at each wait, so a new value takes effect from its next
        // wait.
        if (time >= 3000) {
            loopTime = time;
        }
        if (looper != null) {
            // Interrupting ends the current wait early, so the next check comes sooner, but no
            // second looper is started.
            looper.interrupt();
            return this;
        }
        looper = new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    while (true) {
                        if (onceOver) {
                            lock.notifyAll();//唤醒
                        }
                        if (!working) {
                            break;
                        }
                        try {
                            // The timed wait releases the lock, letting run finish its own wait
                            // and start the next check.
                            lock.wait(loopTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "looper");
        looper.start();
        return this;
    }

    public void release() {
        // Once working is false, wakeup's notifyAll lets run leave its loop after its current
        // wait, the wake thread breaks, and the looper stops after its next wake-up.
        working = false;//停止
        wakeup();
    }
}
