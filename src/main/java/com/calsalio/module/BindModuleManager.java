/*
 * Keeps one process-wide registry that maps integer keys to BaseModule instances, reached through
 * the lazily created getInstance singleton. A module can be registered as an object, or built by
 * reflection from a class's public no-argument constructor or from a ClassBean's parameter types
 * and arguments. Unless a key is given, the module's own getModuleId is used. Registering under a
 * key already in use replaces the earlier module. Errors inside registration are printed and
 * swallowed, so the caller gets no signal; the map is a plain HashMap with no locking.
 */
package com.calsalio.module;

import com.calsalio.module.base.BaseModule;
import com.calsalio.module.bean.ClassBean;
import com.calsalio.module.util.ModuleUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class BindModuleManager {

    /**
     * The field is volatile so double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile BindModuleManager instance;
    private Map<Integer, BaseModule> modules = new HashMap<>();

    /**
     * This constructor is package-private, so code outside the package must go through
     * getInstance.
     */
    BindModuleManager() {

    }

    public static BindModuleManager getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (BindModuleManager.class) {
                if (instance == null) {
                    instance = new BindModuleManager();
                }
            }
        }

        return instance;
    }

    public void registerModule(BaseModule module) {
        if (module != null) {
            try {
                int moduleId = module.getModuleId();
                // Any existing entry for the same id is replaced by the new module.
                if (modules.containsKey(moduleId)) {
                    modules.remove(moduleId);
                }
                modules.put(moduleId, module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerModule(int key, BaseModule module) {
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

    public void registerModule(Class clazz) {
        try {
            // Needs a public no-argument constructor; a missing one, or a class that is not a
            // BaseModule, throws an exception that the catch below prints.
            Class cls = Class.forName(clazz.getName());
            Constructor constructor = cls.getConstructor();
            BaseModule module = (BaseModule)constructor.newInstance();
            if (module != null) {
                registerModule(module.getModuleId(),module);
            } else {
                throw new Exception("registerModule failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerModule(int key, Class clazz) {
        try {
            Class cls = Class.forName(clazz.getName());
            Constructor constructor = cls.getConstructor();
            BaseModule module = (BaseModule)constructor.newInstance();
            if (module != null) {
                registerModule(key,module);
            } else {
                throw new Exception("registerModule failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
     * result; an unknown key returns null.
     */
    public <T extends BaseModule> T getModule(int key) {
        return (T)modules.get(key);
    }

    /**
     * Draws again from ModuleUtil.getFiveRandomInteger until the value is not a key in use; the id
     * is not reserved, so two calls before registering can return the same value.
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

    public void registerModule(ClassBean<?> classBean){
        try {
            if (classBean != null){
                // getParamTypes must match a public constructor exactly, and getArgs must supply
                // values for those types in the same order.
                Constructor<?> constructor = getConstructor(classBean.getClazz(), classBean.getParamTypes());
                Object object = newObject(constructor, classBean.getArgs());
                if (object != null) {
                    BaseModule module = (BaseModule) object;
                    registerModule(module.getModuleId(),module);
                } else {
                    throw new Exception("registerModule failed.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Constructor<?> getConstructor(Class clazz, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(clazz.getName()).getConstructor(parameterTypes);
    }

    private static Constructor<?> getConstructor(String className, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).getConstructor(parameterTypes);
    }

    /**
     * An exception thrown by the constructor itself arrives wrapped in InvocationTargetException.
     */
    private static Object newObject(Constructor<?> constructor, Object... initargs) throws IllegalAccessException, InvocationTargetException, InstantiationException {
        return constructor.newInstance(initargs);
    }

}
