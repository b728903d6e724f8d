/*
 * Subscriber for the home sync observable. It only logs errors, because the task emits no items
 * and never completes.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

import rx.Subscriber;

final class SyncSubscriber extends Subscriber {
    @Override
    public final void onError(Throwable err) {
        LogUtil.i("TAG", err.toString());
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(Object value) {
    }
}
