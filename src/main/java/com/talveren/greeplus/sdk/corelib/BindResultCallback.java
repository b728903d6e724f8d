/*
 * Receives the server's answer to the home bind request that HomeDeviceSyncTask sends. It hands
 * the raw response text, or the failure, to that task's listener.
 */
package com.talveren.greeplus.sdk.corelib;

import com.google.gson.JsonObject;
import com.talveren.greeplus.sdk.Interface.OnAPIRequestListener;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.util.LogUtil;

final class BindResultCallback implements OnAPIRequestListener {
    private HomeDeviceSyncTask task;

    BindResultCallback(HomeDeviceSyncTask syncTask) {
        this.task = syncTask;
    }

    @Override
    public final void onOk(String responseText) {
        JsonObject jsonObject = ApiClient.fromJson(responseText, JsonObject.class);
        // The response is forwarded whatever the r code is, so the listener must check the result
        // itself.
        if (jsonObject != null && jsonObject.get("r") != null && 200 == jsonObject.get("r").getAsInt()) {
            jsonObject.getAsJsonArray("macs");
        }

        LogUtil.d(DeviceSyncUtil.TAG, "bind data:" + responseText);
        this.task.listener.onOk(responseText);
    }

    @Override
    public final void onFail() {
        this.task.listener.onFail();
    }
}
