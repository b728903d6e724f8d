package com.calsalio.ap.sdk.help;

import android.content.Context;

public interface OnRouterConnectListener {
    /**
     * 0 连上任意网络即可，1 必须连上配置的路由器，-1 不连路由器。
     */
    int getRouterConnectType();

    /**
     * @return true 表示已处理，不再等待
     */
    boolean onRouterConnected(Context context, String ip, boolean connected);
}
