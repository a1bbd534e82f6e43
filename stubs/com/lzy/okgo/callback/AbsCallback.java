// Stand-in for OkGo's callback base: turns the HTTP response into T, then answers success, cache or error.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * OkGo's class also has onStart, onFinish and progress callbacks, which this stub lacks.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }
}
