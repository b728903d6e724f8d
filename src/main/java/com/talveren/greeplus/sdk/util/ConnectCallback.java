/*
 * Reports a finished connection check to a listener: when the timer fires, it calls onOk with an
 * empty string if the checker's connected flag is set, otherwise onFail.
 */
package com.talveren.greeplus.sdk.util;

import com.talveren.greeplus.sdk.Interface.OnRequestListener;

import rx.functions.Action1;

final class ConnectCallback implements Action1 {

    private SocketConnectChecker checker;
    private OnRequestListener listener;

    ConnectCallback(SocketConnectChecker checker,OnRequestListener listener) {
        this.listener = listener;
        this.checker = checker;
    }

    @Override
    public final void call(Object value) {
        if (checker.connected) listener.onOk("");
        else listener.onFail();
    }
}
