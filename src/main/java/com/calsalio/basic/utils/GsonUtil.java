/*
 * Lazily created singleton wrapping one default Gson instance. The Type overload handles generic
 * types such as TypeToken results, which a Class cannot express; SampleHeTHttpApi uses it to parse
 * ApiResult with its data type.
 */
package com.calsalio.basic.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 转换。
 */
public class GsonUtil {
    private static GsonUtil instance;
    private final Gson gson = new Gson();

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T toObject(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
