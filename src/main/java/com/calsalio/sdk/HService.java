/*
 * Keeps one shared list of registered implementation classes and creates at most one instance of
 * each on first lookup. Both lists are static and guarded by the class lock, so registration and
 * lookup never interleave.
 */
package com.calsalio.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 服务注册表：登记实现类，按接口取用时创建实例（每个实现类一个实例）。
 */
public class HService {
    private static final List<Class<?>> services = new ArrayList<>();
    private static final List<Object> instances = new ArrayList<>();

    public static synchronized void registerService(Class<?> clazz) {
        if (!services.contains(clazz)) {
            services.add(clazz);
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T getService(Class<T> api) {
        // A cached instance that implements api is returned first, so one object serves every
        // interface its class implements.
        for (Object instance : instances) {
            if (api.isInstance(instance)) {
                return (T) instance;
            }
        }
        for (Class<?> clazz : services) {
            if (api.isAssignableFrom(clazz)) {
                try {
                    // Needs a public no-arg constructor. On failure nothing is cached, so the next
                    // lookup tries again.
                    Object instance = clazz.getConstructor().newInstance();
                    instances.add(instance);
                    return (T) instance;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
