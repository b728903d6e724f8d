/*
 * Binds a device to the cloud on a background thread named HeTDevRegister. The first request sends
 * product id, MAC and bind code and keeps the returned text as deviceId. Later rounds query the
 * bind state with that id until a non-null result arrives. Each round waits up to 10 seconds for
 * onComplete or onFailed, then sleeps interval ms while no result exists, for at most maxCount
 * rounds. The outcome reaches the listener once, unless release cleared running first.
 */
package com.calsalio.module.api;

import android.text.TextUtils;

import com.calsalio.module.api.callback.IHeTHttpApi;
import com.calsalio.module.api.callback.IHttpCallback;
import com.calsalio.module.api.callback.ISocketUdpApi;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.callback.OnModuleRegisterListener;

/**
 * 设备连上路由器后向云端注册：先用绑定码绑定拿到 deviceId，再轮询绑定结果，
 * 每轮间隔 interval 毫秒，最多 maxCount 轮。
 */
public class HeTDevRegisterApi {
    private final OnModuleRegisterListener listener;
    private final IHeTHttpApi httpApi;
    private final ISocketUdpApi socketUdpApi;
    private final int interval = 1000;
    private final int maxCount = 60;
    /**
     * Cleared by release from another thread; stops the loop between rounds and suppresses the
     * final report.
     */
    private volatile boolean running;
    private Thread thread;

    public HeTDevRegisterApi(OnModuleRegisterListener listener, IHeTHttpApi httpApi, ISocketUdpApi socketUdpApi) {
        this.listener = listener;
        this.httpApi = httpApi;
        this.socketUdpApi = socketUdpApi;
    }

    public void startRegister(final ModuleBean bean) {
        if (bean == null || httpApi == null) {
            if (listener != null) {
                listener.onRegisterFailed(1, new Exception("startRegister error,ModuleBean:" + bean + " httpApi:" + httpApi));
            }
            return;
        }
        running = true;
        if (listener != null) {
            listener.onRegiterState(23, "dev bindding info...");
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // These let the anonymous callback pass results back to this loop across rounds.
                final String[] deviceId = new String[1];
                final Object[] device = new Object[1];
                // Worst case with the fixed values: 60 rounds × (10 s wait + 1 s sleep) = 660 s
                // before timing out.
                for (int i = 0; running && i < maxCount && device[0] == null; i++) {
                    // Fresh for each round, so a late callback from an earlier request sets only
                    // its own done flag and cannot end this round's wait.
                    final Object lock = new Object();
                    final boolean[] done = new boolean[1];
                    IHttpCallback<Object> callback = new IHttpCallback<Object>() {
                        @Override
                        public void onResponse(Object data) {
                            // Null or empty text leaves deviceId unset, so the next round binds
                            // again.
                            if (deviceId[0] == null) {
                                if (data != null && !TextUtils.isEmpty(data.toString())) {
                                    deviceId[0] = data.toString();
                                }
                            } else if (data != null) {
                                // Any non-null state reply counts as the bound device and ends the
                                // loop.
                                device[0] = data;
                            }
                        }

                        @Override
                        public void onFailed(int code, Throwable e) {
                            onComplete();
                        }

                        @Override
                        public void onComplete() {
                            synchronized (lock) {
                                done[0] = true;
                                lock.notifyAll();
                            }
                        }
                    };
                    if (deviceId[0] == null) {
                        // Raw cast: the callback is typed for Object, but this request declares a
                        // String callback.
                        httpApi.bindForBindCode(String.valueOf(bean.getProductId()), bean.getDevMacAddr(), bean.getBindCode(), (IHttpCallback) callback);
                    } else {
                        httpApi.getBindState(deviceId[0], callback);
                    }
                    try {
                        synchronized (lock) {
                            // Skips waiting when the callback completed before this point, even
                            // synchronously inside the request call; otherwise the notify would be
                            // missed and the round would stall the full 10 s.
                            if (!done[0]) {
                                lock.wait(10000);
                            }
                        }
                        if (device[0] == null) {
                            Thread.sleep(interval);
                        }
                    } catch (InterruptedException e) {
                        // Interrupted by release: exits without notifying the listener.
                        return;
                    }
                }
                if (!running || listener == null) {
                    return;
                }
                running = false;
                if (device[0] != null) {
                    listener.onRegiterState(24, "dev bind sucess...");
                    listener.onRegisterSucess(device[0]);
                } else {
                    listener.onRegisterFailed(1, new Exception("register timeout, deviceId:" + deviceId[0]));
                }
            }
        }, "HeTDevRegister");
        thread.start();
    }

    public void release() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (socketUdpApi != null) {
            socketUdpApi.stopUdp();
        }
    }
}
