/*
 * Immutable event carrying one nickname string, fixed at construction and read through
 * getNikeName.
 */
package com.cylezo.common.event;

/**
 * 用户信息（昵称）更新
 */
public class UserInfoEvent {
    private final String nikeName;

    public UserInfoEvent(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getNikeName() {
        return nikeName;
    }
}
