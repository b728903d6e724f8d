// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): base of all requests: headers, params and asynchronous execution on OkHttp with retries.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R params(String key, boolean value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    /** Adds method and body (and the params where this method carries them) to the builder. */
    protected abstract okhttp3.Request build(HttpUrl.Builder url, HttpParams params, okhttp3.Request.Builder builder);

    /**
     * Sends the request asynchronously. onStart, then onSuccess or onError, then onFinish run on
     * the main thread; an I/O failure is retried OkGo.getRetryCount() times first.
     */
    public void execute(AbsCallback<?> callback) {
        final AbsCallback<Object> cb = (AbsCallback<Object>) callback;
        final OkGo okGo = OkGo.getInstance();
        Runnable start = () -> {
            cb.onStart(this);
            okhttp3.Request request;
            try {
                request = toOkHttpRequest(okGo);
            } catch (RuntimeException e) {
                deliver(okGo, cb, Response.error(e, null));
                return;
            }
            send(okGo, okGo.getOkHttpClient(), request, cb, 0);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            okGo.getDelivery().post(start);
        }
    }

    private okhttp3.Request toOkHttpRequest(OkGo okGo) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        HttpHeaders allHeaders = okGo.getCommonHeaders();
        allHeaders.put(headers);
        HttpParams allParams = okGo.getCommonParams();
        allParams.put(params);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (String name : allHeaders.getNames()) {
            builder.header(name, allHeaders.get(name));
        }
        return build(parsed.newBuilder(), allParams, builder);
    }

    /** Puts every param into the URL's query. */
    protected static void addQuery(HttpUrl.Builder url, HttpParams params) {
        for (String name : params.getNames()) {
            url.addQueryParameter(name, params.get(name));
        }
    }

    private void send(final OkGo okGo, final OkHttpClient client, final okhttp3.Request request,
                      final AbsCallback<Object> cb, final int attempt) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && attempt < okGo.getRetryCount()) {
                    send(okGo, client, request, cb, attempt + 1);
                } else {
                    deliver(okGo, cb, Response.error(e, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<Object> result;
                try {
                    // Any status outside 200–299 becomes an error here and convertResponse is
                    // never called; OkGo 3 turns only 404 and 5xx into a network error and hands
                    // other codes, such as 401, to convertResponse and then onSuccess.
                    if (raw.isSuccessful()) {
                        result = Response.success(cb.convertResponse(raw), raw);
                    } else {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(okGo, cb, result);
            }
        });
    }

    private static void deliver(OkGo okGo, final AbsCallback<Object> cb, final Response<Object> response) {
        Handler main = okGo.getDelivery();
        main.post(() -> {
            if (response.getException() == null) {
                cb.onSuccess(response);
            } else {
                cb.onError(response);
            }
            cb.onFinish();
        });
    }
}
