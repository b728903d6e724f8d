/*
 * Keeps a second process-wide registry from integer keys to BaseModule instances, separate from
 * the one in BindModuleManager, reached through a lazily created singleton. A registerProductId
 * overload can take a module object, a class built through its public no-argument constructor, or
 * a ClassBean naming a constructor and its arguments. Each overload without an explicit key uses
 * the module's getModuleId. A key already present is overwritten. Reflection and lookup errors are
 * printed and not thrown, and the HashMap is not synchronized.
 */
package com.calsalio.module;

import com.calsalio.module.base.BaseModule;
import com.calsalio.module.bean.ClassBean;
import com.calsalio.module.util.ModuleUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ProductIdManager {

    /**
     * Declared volatile so double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile ProductIdManager instance;
    private Map<Integer, BaseModule> modules = new HashMap<>();

    ProductIdManager() {

    }

    public static ProductIdManager getInstance() {
        // The check is repeated inside the lock so only one instance is created when threads race.
        if (instance == null) {
            synchronized (ProductIdManager.class) {
                if (instance == null) {
                    instance = new ProductIdManager();
                }
            }
        }

        return instance;
    }

    public void registerProductId(BaseModule module) {
        if (module != null) {
            try {
                int moduleId = module.getModuleId();
                // A module registered again under the same id replaces the earlier one.
                if (modules.containsKey(moduleId)) {
                    modules.remove(moduleId);
                }
                modules.put(moduleId, module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerProductId(int key, BaseModule module) {
        if (module != null) {
            try {
                if (modules.containsKey(key)) {
                    modules.remove(key);
                }
                modules.put(key, module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerProductId(Class clazz) {
        try {
            // Resolving the class by name and calling getConstructor() requires a public
            // no-argument constructor; a failure or a non-BaseModule class ends in the catch
            // below.
            Class cls = Class.forName(clazz.getName());
            Constructor constructor = cls.getConstructor();
            BaseModule module = (BaseModule)constructor.newInstance();
            if (module != null) {
                registerProductId(module.getModuleId(),module);
            } else {
                throw new Exception("registerProductId failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The module is stored under the given key, not under its own getModuleId.
     */
    public void registerProductId(int key, Class clazz) {
        try {
            Class cls = Class.forName(clazz.getName());
            Constructor constructor = cls.getConstructor();
            BaseModule module = (BaseModule)constructor.newInstance();
            if (module != null) {
                registerProductId(key,module);
            } else {
                throw new Exception("registerProductId failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an unregistered key; the generic cast is unchecked, so a wrong T fails only
     * at the caller.
     */
    public <T extends BaseModule> T getModule(int key) {
        return (T)modules.get(key);
    }

    /**
     * Retries ModuleUtil.getFiveRandomInteger until it returns a value that is not a key in use;
     * nothing reserves the value before registration.
     */
    public int getRandomModuleId() {
        int random = ModuleUtil.getFiveRandomInteger();
        while (true) {
            if (modules.containsKey(random)) {
                random = ModuleUtil.getFiveRandomInteger();
            } else {
                break;
            }
        }
        return random;
    }

    public void registerProductId(ClassBean<?> classBean){
        try {
            // A null classBean registers nothing and raises no error.
            if (classBean != null){
                Constructor<?> constructor = getConstructor(classBean.getClazz(), classBean.getParamTypes());
                Object object = newObject(constructor, classBean.getArgs());
                if (object != null) {
                    BaseModule module = (BaseModule) object;
                    registerProductId(module.getModuleId(),module);
                } else {
                    throw new Exception("registerProductId failed.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Constructor<?> getConstructor(Class clazz, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(clazz.getName()).getConstructor(parameterTypes);
    }

    /**
     * Looks up a public constructor by fully qualified class name and exact parameter types.
     */
    private static Constructor<?> getConstructor(String className, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).getConstructor(parameterTypes);
    }

    private static Object newObject(Constructor<?> constructor, Object... initargs) throws IllegalAccessException, InvocationTargetException, InstantiationException {
        return constructor.newInstance(initargs);
    }

}
