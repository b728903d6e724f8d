/*
 * Registers a device with the cloud by binding it and then polling its bind state, all on a
 * background checker thread. The constructor starts that thread; it holds lock and loops on step,
 * calling bind() for BIND and getBindState() for GETBINDSTATE, waiting for WAIT and stopping for
 * EXIT. onRegister stores the bean, sets BIND and calls wake(). Each HTTP callback records end and
 * calls wake(), which lets the waiting thread continue. A non-empty device id moves the loop to
 * GETBINDSTATE, and non-null state data ends it with EXIT and a success report.
 */
package com.calsalio.ap.sdk.register;

import android.text.TextUtils;

import com.calsalio.module.api.callback.IHeTHttpApi;
import com.calsalio.module.api.callback.IHttpCallback;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.callback.OnModuleRegisterListener;
import com.calsalio.module.util.Logc;

import java.net.UnknownHostException;

public class HeTApRegister {

    private ModuleBean bean;
    private IHeTHttpApi httpApi;
    private Thread checkThread = null;
    private Thread wake = null;
    /**
     * Monitor shared by the checker thread, the wake helper thread and the request waits in bind()
     * and getBindState(); every wait and notify below uses it.
     */
    private byte[] lock = new byte[0];
    private boolean running = true;//循环是否继续运行标识
    private int interval = 1*1000; //绑定设备重试时间间隔
    /**
     * start and end bracket one request round: end is refreshed by the callbacks, and end minus
     * start decides how much of interval is left to wait.
     */
    private long start = System.currentTimeMillis();
    private long end = System.currentTimeMillis();

    /**
     * Starts at WAIT, so the checker thread blocks right away until onRegister switches it to
     * BIND.
     */
    private ApRegisterStep step = ApRegisterStep.WAIT;

    private OnModuleRegisterListener onModuleRegisterListener;

    private String deviceId;

    /**
     * Counts bind failures caused by UnknownHostException since the last onRegister or the last
     * bind response, and is reported as state 25.
     */
    private int bindFailCount = 0;

    public HeTApRegister(OnModuleRegisterListener onModuleRegisterListener, IHeTHttpApi httpApi) {
        this.httpApi = httpApi;
        this.onModuleRegisterListener = onModuleRegisterListener;
        checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        while (running) {
                            switch (step) {
                                case BIND:
                                    bind();
                                    break;
                                case GETBINDSTATE:
                                    getBindState();
                                    break;
                                case WAIT:
                                    // Only wake() ends this wait; an interrupt here, as from
                                    // release(), leaves run() through the empty catch and ends the
                                    // thread.
                                    lock.wait();
                                    break;
                                case EXIT:
                                    // running is cleared here, so the while loop stops after this
                                    // pass.
                                    running = false;
                                    break;
                            }
                        }
                    }
                } catch (InterruptedException e) {

                }
            }
        });
        checkThread.start();

    }

    public void onRegister(ModuleBean bean) {
        bindFailCount=0;
        // A new bean restarts the state machine at BIND, and the counter above resets first so a
        // retry counts again from zero.
        if (bean != null && httpApi != null) {
            this.bean = bean;
            step = ApRegisterStep.BIND;
            if (onModuleRegisterListener != null) {
                onModuleRegisterListener.onRegiterState(23, "dev bindding info...");
            }
        wake();
        } else {
            String message = "onRegister error,ModuleBean:" + bean
                    + " httpApi:" + httpApi;
            Logc.e(message);
            onModuleRegisterListener.onRegisterFailed(1,
                    new Exception(message));
        }
    }

    /**
     * Sends one bind request and blocks on lock until a callback calls wake(), then pads the round
     * so that requests repeat no faster than once per interval.
     */
    private void bind() throws InterruptedException {
        start = System.currentTimeMillis();

        end = System.currentTimeMillis();
        String productId = String.valueOf(bean.getProductId());
        String macAddress = bean.getDevMacAddr();
        String bindCode = bean.getBindCode();
        httpApi.bindForBindCode(productId, macAddress, bindCode, new IHttpCallback<String>() {
            @Override
            public void onResponse(String data) {
                bindFailCount=0;
                if(TextUtils.isEmpty(data)){
                    onModuleRegisterListener.onRegisterFailed(1, new Exception("deviceId is null"));
                }else{
                    deviceId = data;
                    // Responses can arrive on each retry; only the first one that carries an id
                    // moves the step on and wakes the thread.
                    if (step != ApRegisterStep.GETBINDSTATE) {
                        step = ApRegisterStep.GETBINDSTATE;
                        HeTApRegister.this.wake();
                    }
                }
            }

            @Override
            public void onComplete() {
                end = System.currentTimeMillis();
                HeTApRegister.this.wake();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if(e instanceof UnknownHostException){
                    bindFailCount++;
                    if (onModuleRegisterListener != null) {
                        onModuleRegisterListener.onRegiterState(25, String.valueOf(bindFailCount));
                    }
                }
                Logc.e("bind.code:"+code+","+e.getMessage());
                end = System.currentTimeMillis();
                HeTApRegister.this.wake();
            }
        });
        // Releases lock while the request runs, which lets the helper thread started by wake() get
        // the monitor and notify.
        lock.wait();
        // Worked example: the request took 300 ms, so end - start = 300 and the thread waits
        // another 1000 - 300 = 700 ms before the next pass.
        if ((end - start) < interval) {
            if ((interval - (end - start)) > 0)
                lock.wait(interval - (end - start));
        }
        start = end = 0;

    }

    private void getBindState() throws InterruptedException {
        start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(deviceId))
            httpApi.getBindState(deviceId, new IHttpCallback() {
                @Override
                public void onResponse(Object data) {
                    if(data==null){
                        onModuleRegisterListener.onRegisterFailed(-1,
                                new Exception("getBindState get null data"));
                    }else{
                        // running is cleared before wake() so the helper loop exits and its final
                        // notifyAll releases the checker, which then leaves its loop.
                        running = false;
                        step = ApRegisterStep.EXIT;
                        HeTApRegister.this.wake();

                        if (onModuleRegisterListener != null) {
                            onModuleRegisterListener.onRegiterState(24, "dev bind sucess...");
                        }
                        onModuleRegisterListener.onRegisterSucess(data);
                    }

                }

                @Override
                public void onComplete() {
                    end = System.currentTimeMillis();
                    HeTApRegister.this.wake();
                }

                @Override
                public void onFailed(int code, Throwable e) {
                    Logc.e("getBindState.code:"+code+","+e.getMessage());
                    end = System.currentTimeMillis();
                    HeTApRegister.this.wake();

                }
            });
        lock.wait();
        if ((end - start) < interval) {
            if ((interval - (end - start)) > 0)
                lock.wait(interval - (end - start));
        }
        start = end = 0L;
    }

    /**
     * 唤醒线程
     */
    private void wake() {
        // A live helper is interrupted, which makes it loop and call notifyAll again; otherwise a
        // new helper is started that notifies and then parks on lock until the next interrupt.
        if (wake != null && wake.isAlive()) {
            wake.interrupt();
        } else {
            wake = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        while (running) {
                            lock.notifyAll();
                            if (!running)
                                return;
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                        // Runs once running is false, so a thread still waiting is released after
                        // shutdown.
                        lock.notifyAll();
                    }
                }
            }, "checkBindState-");
            wake.start();
        }
    }

    public void release() {
        // Clearing the flag first means that neither thread's loop starts another pass once its
        // interrupt lands.
        running=false;
        if (checkThread != null) {
            checkThread.interrupt();
        }
        if (wake != null) {
            wake.interrupt();
        }
    }
    enum ApRegisterStep {
        BIND, GETBINDSTATE, WAIT, EXIT
    }

}
