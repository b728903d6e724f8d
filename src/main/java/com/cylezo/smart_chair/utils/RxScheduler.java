/*
 * Runs one repeating timer shared by all callers through a static field. Observable.interval emits
 * 0, 1, 2 and so on, the first value after one full period. Each tick moves to the main thread and
 * goes to next when next is not null, and cancel disposes whatever subscription the field holds at
 * that moment.
 */
package com.cylezo.smart_chair.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 按摩椅状态轮询：interval 按毫秒间隔在主线程回调，cancel 停止最近一次开启的轮询
 */
public class RxScheduler {

    private static Disposable mDisposable;

    public static void interval(long milliseconds, final IRxNext next) {
        mDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                });
    }

    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
