package com.talveren.greeplus.sdk.util;

import com.talveren.greeplus.sdk.Interface.OnRequestListener;

final class ConnectCallback implements a.b.b_2 {

    private SocketConnectChecker checker;
    private OnRequestListener listener;

    ConnectCallback(SocketConnectChecker checker,OnRequestListener listener) {
        this.listener = listener;
        this.checker = checker;
    }

    @Override
    public final void a(Object value) {
        boolean connected = checker.connected;
        if (connected) listener.onOk("");
        else listener.onFail();
    }
}
