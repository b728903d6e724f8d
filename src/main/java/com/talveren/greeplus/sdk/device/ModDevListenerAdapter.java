/*
 * Adapts the API callback to OnModDevListener: the raw response text goes to onSuccess, and a
 * failure goes to onFail.
 */
package com.talveren.greeplus.sdk.device;

import com.talveren.greeplus.sdk.Interface.OnAPIRequestListener;
import com.talveren.greeplus.sdk.Interface.OnModDevListener;

final class ModDevListenerAdapter implements OnAPIRequestListener {
    private OnModDevListener listener;

    ModDevListenerAdapter(OnModDevListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onOk(String data) {
        listener.onSuccess(data);
    }

    @Override
    public final void onFail() {
        listener.onFail();
    }
}
