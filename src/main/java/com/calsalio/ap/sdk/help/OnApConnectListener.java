/*
 * Callbacks for joining a hotspot: a retry count, progress states, the IP once connected, and the
 * exhausted-retries decision.
 */
package com.calsalio.ap.sdk.help;

import android.content.Context;

public interface OnApConnectListener {
    /**
     * 连接热点次数用完。
     * @return true 继续等待，false 视为超时
     */
    boolean onApConnectFailed(Context ctx, String ssid, String password);

    void onApConnected(String ip);

    void onApConnState(int state, String info);

    /**
     * 尝试连接热点的次数（秒）。
     */
    int getApConnectCount();
}
