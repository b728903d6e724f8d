/*
 * Base RxJava observer that forwards each emitted value to onResult and only logs errors.
 * Completion is ignored, so a subclass needs to implement onResult alone.
 */
package com.cylezo.common.net;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * 接口回调：结果交给 onResult，错误只记录日志（子类可覆盖 onError）
 */
public abstract class ApiDisposableObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ApiDisposableObserver", "request failed", e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onResult(T t);
}
