/*
 * Base class for the callbacks of a network configuration flow. Subclasses implement the hooks for
 * config completion, Wi-Fi connection, internet connection, timeout and device-AP failure. The
 * class also holds settings that callers read and change: a timeout defaulting to 10, a device-AP
 * attempt threshold defaulting to 15, a router-connection flag defaulting to true, and two trigger
 * flags that start false. The constructors set only the timeout and the threshold, and the flags
 * change only through their setters.
 */
package com.calsalio.ap.sdk.help;

import android.content.Context;

public abstract class NetWorkConnectListener {
	/**
	 * 配网完成
	 * @param context
	 */
	public abstract void onDeviceConfigComplete(Context context);
	/**
	 * WiFi连接成功
	 * @param context
	 */
	public abstract boolean onWiFiConnected(Context context);
	/**
	 * 连接互联网成功
	 * @param context
	 */
	public abstract void onInternetConnected(Context context);

	/**
	 * 是否触发超时 默认值
	 */
	private boolean isTimeoutTrigger = false;
	/**
	 * 是否触发连接AP失败次数
	 */
	private boolean isconnApCountTrigger = false;

	/**
	 * 默认值，是否连接路由器
	 */
	private boolean isConnRouter = true;

	/**
	 * 超时时长
	 */
	private int timeout = 10;

	/**
	 * 触发连接设备AP
	 */
	private int connApCount = 15;

	public NetWorkConnectListener() {
	}

	public NetWorkConnectListener(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Both values are stored as given, with no range check; the one-argument form leaves
	 * connApCount at 15.
	 */
	public NetWorkConnectListener(int timeout,int connApCount) {
		this.timeout = timeout;
		this.connApCount = connApCount;
	}

	public boolean isTimeoutTrigger() {
		return isTimeoutTrigger;
	}
	public boolean isConnRouter() {
		return isConnRouter;
	}
	public void setConnRouter(boolean connRouter) {
		isConnRouter = connRouter;
	}
	public void setTimeoutTrigger(boolean timeoutTrigger) {
		isTimeoutTrigger = timeoutTrigger;
	}

	/**
	 * 是否达到触发条件
	 * @return
	 */
	public boolean isconnApCountTrigger() {
		return isconnApCountTrigger;
	}

	/**
	 * 设置触发连接设备AP
	 * @param apCountTrigger
	 */
	public void setIsconnApCountTrigger(boolean apCountTrigger) {
		this.isconnApCountTrigger = apCountTrigger;
	}

	/**
	 * 网络请求得超时时长
	 * @return
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * 获取连接AP次数
	 * @return
	 */
	public int getConnApCount() {
		return connApCount;
	}

	public void setConnApCount(int connApCount) {
		this.connApCount = connApCount;
	}

	/**
	 * 设置超时时长
	 * @param timeout
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 超时
	 *
	 * @param context
	 */
	public abstract void onNetworkConnTimeout(Context context);

	/**
	 * 连接设备AP失败，回调
	 */
	public abstract boolean onConnDeviceApTimeout(Context context,String apName);

}
