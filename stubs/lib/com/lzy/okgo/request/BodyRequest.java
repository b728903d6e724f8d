// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): requests with a body: a JSON body from upJson (params then go to the URL query) or else a form body of the params.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    /** "POST", "PUT"... */
    protected abstract String method();

    @Override
    protected okhttp3.Request build(HttpUrl.Builder url, HttpParams params, okhttp3.Request.Builder builder) {
        RequestBody body;
        if (json != null) {
            addQuery(url, params);
            body = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String name : params.getNames()) {
                String value = params.get(name);
                form.add(name, value == null ? "" : value);
            }
            body = form.build();
        }
        return builder.url(url.build()).method(method(), body).build();
    }
}
