package com.cylezo.common.event;

/**
 * 通知 Flutter 页面刷新，key 为发给 Flutter 的事件名
 */
public class RefreshFlutterEvent {
    private final String key;

    public RefreshFlutterEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
