/*
 * Reads API response JSON with fastjson: checks the code field, walks nested keys down to one
 * value, and parses arrays into typed lists.
 */
package com.cylezo.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口返回的 JSON 字符串
 */
public class ResultUtils {

    /**
     * code 为 "OK"
     */
    public static boolean isSuccess(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // Malformed input or a top level that is not an object throws a RuntimeException,
            // which is turned into false.
            return "OK".equals(JSON.parseObject(json).getString("code"));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 按 keys 逐层取值，返回最后一层的字符串（对象/数组为其 JSON），取不到时为 null
     */
    public static String formString(String json, String... keys) {
        try {
            Object value = JSON.parse(json);
            for (String key : keys) {
                // Stops with null as soon as a level is not an object; keys "obj","id" on
                // {"obj":[1]} fail at the array.
                if (!(value instanceof JSONObject)) {
                    return null;
                }
                value = ((JSONObject) value).get(key);
            }
            if (value == null) {
                return null;
            }
            // Non-string values are re-serialised, so a number 5 returns "5" and a nested object
            // returns its JSON text.
            return value instanceof String ? (String) value : JSON.toJSONString(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * JSON 数组转列表
     */
    public static <T> List<T> fromList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Unlike the other methods, malformed input here is not caught and the parse exception
        // reaches the caller.
        return JSON.parseArray(json, clazz);
    }
}
