/*
 * Describes how to build an instance reflectively: the class, the parameter types that select its
 * constructor and the matching arguments, all kept as passed in without copying.
 */
package com.calsalio.module.bean;

/**
 * 按构造参数注册模组：类、构造参数类型与参数值。
 */
public class ClassBean<T> {
    private Class<T> clazz;
    private Class<?>[] paramTypes;
    private Object[] args;

    public ClassBean(Class<T> clazz, Class<?>[] paramTypes, Object[] args) {
        this.clazz = clazz;
        this.paramTypes = paramTypes;
        this.args = args;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public Class<?>[] getParamTypes() {
        return paramTypes;
    }

    public Object[] getArgs() {
        return args;
    }
}
