/*
 * Wraps one public refresh flag, set at construction.
 */
package com.cylezo.common.event;

public class RefreshBindDeviceEvent {

    public boolean isRefresh;

    public RefreshBindDeviceEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
