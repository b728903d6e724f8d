// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): DELETE request; params go to the URL query.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import okhttp3.HttpUrl;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request build(HttpUrl.Builder url, HttpParams params, okhttp3.Request.Builder builder) {
        addQuery(url, params);
        return builder.url(url.build()).delete().build();
    }
}
