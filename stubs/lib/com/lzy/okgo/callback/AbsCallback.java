// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): request callback; convertResponse runs on the network thread, the other methods on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

public abstract class AbsCallback<T> {

    /** Before the request is sent. */
    public void onStart(Request<?, ?> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** Network failure, HTTP status outside 2xx, or convertResponse threw. */
    public void onError(Response<T> response) {
        Throwable exception = response == null ? null : response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }

    /** Turns a successful raw response into the body; the raw response is closed afterwards. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
