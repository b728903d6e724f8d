/*
 * Result, failure-with-code and completion callbacks for one HTTP request.
 */
package com.calsalio.module.api.callback;

public interface IHttpCallback<T> {
    void onResponse(T data);

    void onFailed(int code, Throwable e);

    void onComplete();
}
