/*
 * Relays written, read and received byte arrays to a shared list of IHookCallBack listeners, but
 * only while the hook flag is on. Callers get the single instance from getInstance, turn relaying
 * on with enableHook, and register listeners with addHook. All three relay methods lock the
 * listener list.
 */
package com.calsalio.bluetoothbase.utils;

import com.calsalio.bluetoothbase.callback.IHookCallBack;

import java.util.ArrayList;

public class HookManager implements IHookCallBack {


    private static final HookManager ourInstance = new HookManager();

    private HookManager() {

    }

    public static HookManager getInstance() {
        return ourInstance;
    }


    //测试模式
    protected boolean hook = false;

    /**
     * The flag changes only when feature is exactly "enable@hook"; any other string, or null,
     * leaves it as it was.
     */
    public void enableHook(boolean hook, String feature) {
        if (feature != null && feature.equals("enable@hook")) {
            this.hook = hook;
        }
    }


    protected ArrayList<IHookCallBack> hooks = new ArrayList<>();

    /**
     * 添加钩子
     */
    public void addHook(IHookCallBack callBack) {
        synchronized (hooks) {
            // Null and duplicates are ignored, so a listener registered twice still gets each
            // event once.
            if (callBack != null && !hooks.contains(callBack)) {
                hooks.add(callBack);
            }
        }
    }

    /**
     * 移除钩子
     */
    public void removeHook(IHookCallBack callBack) {
        synchronized (hooks) {
            if (callBack != null && hooks.contains(callBack)) {
                hooks.remove(callBack);
            }
        }
    }


    /***
     * 回调
     */
    @Override
    public void onWrite(byte[] data) {
        synchronized (hooks) {
            if (!hook) return;
            // Looping over a copy lets a listener add or remove hooks from inside its own
            // callback. Each listener gets a separate clone of data, so any change it makes to the
            // bytes reaches no other listener or the caller.
            for (IHookCallBack iHookCallBack : new ArrayList<>(hooks)) {
                iHookCallBack.onWrite(data.clone());
            }
        }
    }

    /***
     * 回调
     */
    @Override
    public void onRead(byte[] data) {
        synchronized (hooks) {
            if (!hook) return;
            for (IHookCallBack iHookCallBack : new ArrayList<>(hooks)) {
                iHookCallBack.onRead(data.clone());
            }
        }
    }

    /***
     * 回调
     */
    @Override
    public void onReceived(byte[] data) {
        synchronized (hooks) {
            if (!hook) return;
            for (IHookCallBack iHookCallBack : new ArrayList<>(hooks)) {
                iHookCallBack.onReceived(data.clone());
            }
        }
    }

    public boolean isHook() {
        return hook;
    }
}
