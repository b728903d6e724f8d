/*
 * OkGo callback that converts a response body into the subclass's type argument and then inspects
 * the JSON code field. convertResponse runs first and yields either the raw body String or an
 * object parsed by fastjson. onSuccess turns that value back into text, parses it as a JSON
 * object, and forwards session-timeout, invalid-token and OK results to onResult, which subclasses
 * override.
 */
package com.cylezo.common.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final String TAG = "Txxyyy";

    //    请求成功
    public static final int RESULT_SUCCEED = 1;
    //    请求数据出错
    public static final int RESULT_ERROR = 0;
    //    请求失败
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_ERROR_1002 = 1002;
    public static final int RESULT_ERROR_1003 = 1003;

    @Override
    public T convertResponse(Response response) throws IOException {
        // The generic lookup on the next line needs the runtime class to extend JsonCallback
        // directly with a concrete type argument, as an anonymous new JsonCallback<Foo>() does;
        // otherwise the cast to ParameterizedType fails.
        ResponseBody body = response.body();
        // 取子类声明的泛型类型
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String content = body.string();
        // A type whose name contains java.lang.String, such as JsonCallback<String>, receives the
        // raw body text unparsed.
        if (type.toString().contains(String.class.getName())) {
            return (T) content;
        }
        return JSON.parseObject(content, type);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {

        if (response == null) return;

        // The converted body is turned back into text with toString and parsed again, so T must
        // print as JSON object text.
        JSONObject responseJO = JSON.parseObject(response.body().toString());

        // For SESSION_TIME_OUT or INVALID_TOKEN, the whole body is passed as obj; any code other
        // than these two and OK produces no onResult call at all.
        if ("SESSION_TIME_OUT".equals(responseJO.getString("code")) || "INVALID_TOKEN".equals(responseJO.getString("code"))) {
            onResult(responseJO.getString("code"), responseJO, responseJO.getString("message"));
        } else {

            if ("OK".equals(responseJO.getString("code"))) {

                // An OK body without an obj key still reaches onResult, with a null obj.
                if (responseJO.containsKey("obj")) {
                    onResult(responseJO.getString("code"), responseJO.getJSONObject("obj"), responseJO.getString("message"));
                } else {
                    onResult(responseJO.getString("code"), null, responseJO.getString("message"));
                }
            }
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
    }

    /**
     * code 为 "OK" 时 obj 为返回体中的 obj 字段，
     * 会话超时或 token 无效时 obj 为整个返回体
     *
     * @param code
     * @param obj
     * @param message
     */

    public void onResult(String code, JSONObject obj, String message) {

    }
}
