/*
 * Static helpers that turn a JSON response string into a typed object, an ArrayList or a List
 * through fastjson. The private constructor throws, so the class can only be used through its
 * static methods.
 */
package com.cylezo.common.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataParseUtil {

    private DataParseUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static <T> T parseObject(String response, Class<T> tClass) {
        return JSON.parseObject(response, tClass);
    }

    public static  <T> ArrayList<T> parseToArrayList(String response, Class<T> tClass){
        List<T> data = JSONArray.parseArray(response, tClass);
        ArrayList<T> t = new ArrayList<>();
        // Each parsed element is copied into a new ArrayList, so the caller gets a mutable list.
        for (T o : data) {
            t.add(o);
        }
        return t;
    }

    /**
     * tClass is the array type, such as Foo[].class; Arrays.asList wraps the parsed array in a
     * fixed-size list, so add and remove on the result throw UnsupportedOperationException.
     */
    public static <T> List<T> parseToList(String response, Class<T[]> tClass){
        T[] p = JSON.parseObject(response, tClass);
        return Arrays.asList(p);
    }
}
