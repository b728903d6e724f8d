/*
 * Static registry from capability interface to implementation class. getService builds the
 * implementation through its public no-argument constructor on first use and caches it. Both
 * methods are synchronized, so the two maps change together.
 */
package com.calsalio.module.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 模组所需能力的注册表：接口 -> 实现类，首次取用时创建实例并缓存。
 */
public class ModuleApiService {
    private static final Map<Class<?>, Class<?>> services = new HashMap<>();
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static synchronized void registerService(Class<?> api, Class<?> impl) {
        services.put(api, impl);
        // Drops any cached instance, so the next getService builds the newly registered class.
        instances.remove(api);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> api) {
        Object instance = instances.get(api);
        if (instance == null) {
            Class<?> impl = services.get(api);
            if (impl == null) {
                return null;
            }
            try {
                instance = impl.getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing is cached on failure, so a later call tries again.
                return null;
            }
            instances.put(api, instance);
        }
        return (T) instance;
    }
}
