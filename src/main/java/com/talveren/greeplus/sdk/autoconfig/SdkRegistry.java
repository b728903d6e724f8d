/*
 * Class that cannot be instantiated, because its only constructor is private.
 */
package com.talveren.greeplus.sdk.autoconfig;

/**
 * SDK 单例创建时共用的锁
 */
public final class SdkRegistry {
    private SdkRegistry() {
    }
}
