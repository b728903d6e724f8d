package com.calsalio.ap.sdk.help;

import android.content.Context;

/**
 * 连接设备热点超时时由接入方处理（例如提示用户手动连接）。
 * @return true 继续等待连接，false 不再处理超时
 */
public interface IApConnectHelper {
    boolean onApConnectTimeout(Context context, String ssid, String password);
}
