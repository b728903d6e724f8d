/*
 * Callback base whose methods are empty by default, so subclasses override only the outcomes they
 * handle.
 */
package com.cylezo.common.okhttp;

public abstract class OnResultListener<T> {

    public void onSuccess(T result){}

    public void onFailure(String message){}

    public void onError(int code, String message){}
}
