/*
 * Holds a JSON object that maps page URLs to objects of type-keyed strings, and looks up one
 * value. It returns an empty string when no config was loaded or when the page or type key is
 * absent.
 */
package com.rentevia.deruccimallwebview.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseH5PageConfig {
    static JSONObject h5PageConfigJSONObject;
    public static String getCurrentPageConfig(String pageUrl, String type) {
        // 这里就是获取页面的配置
        Log.i("获取当前页面的配置：", pageUrl + "，" + type);
        if (h5PageConfigJSONObject == null || !h5PageConfigJSONObject.has(pageUrl)) {
            return "";
        } else {
            try {
                JSONObject pageConfig = h5PageConfigJSONObject.getJSONObject(pageUrl);
                if (!pageConfig.has(type)) {
                    return "";
                }
                return pageConfig.getString(type);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void initH5PageConfigJSONObject(String json) {
        try {
            // Each call replaces the whole config, and malformed JSON is rethrown as an unchecked
            // exception.
            h5PageConfigJSONObject = new JSONObject(json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
