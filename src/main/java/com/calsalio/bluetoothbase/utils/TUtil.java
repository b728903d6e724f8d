/*
 * Reflection helpers that read the type arguments a subclass passes to its generic parent class or
 * first interface, and return that Class or a new instance of it; there is also a Class.forName
 * wrapper. The helpers print the stack trace on the exceptions they catch, and those with a result
 * then return null.
 */
package com.calsalio.bluetoothbase.utils;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

public class TUtil {

    /**
     * 获取父类第一个类型变量对应的Class
     *
     * @param o 当前class的对象
     */
    public static <T> Class<?> getTT(Object o) {
        try {
            // This works only when o's class directly extends a parameterized type, e.g. class A
            // extends B<C>. For a raw superclass, or a type argument that is itself parameterized
            // such as List<String>, a cast fails and null is returned.
            Class<?> p = Class.forName(((Class<?>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getName());
            System.out.println(p);
            return p;
        } catch (ClassCastException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取第一个接口的第一个类型变量对应的Class
     *
     * @param o 当前class的对象
     */
    public static <T> Class<?> getITT(Object o) {
        try {
            Class<?> p = (Class<?>) ((ParameterizedType) o.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            System.out.println(p);
            return p;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void getTTK(Object o) {
        try {
            // getRawType yields the parent class itself, which is created through its no-argument
            // constructor. getDeclaredMethod finds setContext(Activity) only if that class
            // declares it itself, not if it inherits it.
            Class<?> p = Class.forName(((Class<?>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getRawType()).getName());
            Method setContext = p.getDeclaredMethod("setContext", Activity.class);
            Object instance = p.newInstance();
            setContext.invoke(instance, o);
            System.out.println("sssssss");
        } catch (ClassCastException | InstantiationException | InvocationTargetException | IllegalAccessException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 实例化父类第i个类型变量所对应的类型对象
     *
     * @param o 这个是目前这个class得对象
     * @param i 这个问你要获取第几个类型变量的序号
     */
    public static <T> T getT(Object o, int i) {
        try {
            // i is zero-based: for class A extends B<X, Y>, getT(a, 1) creates a new Y, which
            // needs an accessible no-argument constructor.
            return ((Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[i]).newInstance();
        } catch (InstantiationException | ClassCastException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
