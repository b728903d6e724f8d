package com.cylezo.event.eventbus

/**
 * 设备信息变化，通知刷新设备
 */
class RefreshDeviceEvent(var isRefresh: Boolean)
