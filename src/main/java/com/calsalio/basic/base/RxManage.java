/*
 * Wraps the shared RxBus for one owner. on() registers an event name, records the subject and
 * tracks the subscription in a CompositeSubscription, so clear() can both cancel the subscription
 * and remove the subject from the bus. register() subscribes through RxBus.OnEvent without
 * tracking, so only unregister(eventName) detaches it. Instances made with the public constructor
 * each track their own registrations, while getInstance returns one shared instance.
 */
package com.calsalio.basic.base;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

 public class RxManage {

    private static volatile RxManage instance;//单例操作

    /**
     * Every instance talks to the same singleton bus.
     */
    public RxBus mRxBus = RxBus.$();

    /**
     * Keyed by event name, so calling on() twice with one name leaves only the second subject here
     * for clear() to unregister.
     */
    private Map<String, Observable<?>> mObservables = new HashMap<>(); //管理观察源

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public RxManage() {
    }


    public static RxManage getInstance() {
        if (instance == null) {
            synchronized (RxManage.class) {
                if (instance == null) {
                    instance = new RxManage();
                }
            }
        }
        return instance;
    }

    /**
     * 注册这个用来接收事件
     *
     * @param eventName
     * @param action1
     */
    public void on(String eventName, Action1<Object> action1) {
        Observable<Object> mObservable = mRxBus.register(eventName);
        // Storing the subject itself matters: RxBus.unregister removes it by equality, which a
        // derived observeOn Observable would not match.
        mObservables.put(eventName, mObservable);
        /** 订阅*/
        Subscription mSubscription = mObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                action1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
        /** 订阅管理*/
        mCompositeSubscription.add(mSubscription);
    }

    /**
     * 注册这个用来接收事件 绑定并接收
     *
     * @param eventName
     * @param action1
     */
    public void register(String eventName, Action1<Object> action1) {
        Observable<Object> mObservable = mRxBus.register(eventName);
        // Nothing is tracked here, so clear() does not affect this listener.
        mRxBus.OnEvent(mObservable, action1);
    }

    public void unregister(String eventName) {
        // Removes every subject under this name on the shared bus, including those registered by
        // other owners.
        mRxBus.unregister(eventName);
    }

    public void add(Subscription m) {
        /** 单个订阅管理*/
        mCompositeSubscription.add(m);
    }

    public void del(Subscription m) {
        /** 单个订阅管理*/
        mCompositeSubscription.remove(m);
    }

    /**
     * CompositeSubscription.clear cancels the tracked subscriptions but leaves the composite
     * usable for later on() calls. The name map is not emptied.
     */
    public void clear() {
        /** 解除订阅*/
        mCompositeSubscription.clear();
        /** 解除观察者*/
        for (Map.Entry<String, Observable<?>> entry : mObservables.entrySet()) {
            mRxBus.unregister(entry.getKey(), entry.getValue());
        }
        mCompositeSubscription.clear();
    }

    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }

}
