// Stand-in for OkGo's Response: what a callback is answered with (body, status, headers or the failure).
package com.lzy.okgo.model;

import okhttp3.Headers;

public final class Response<T> {
    private final int code;
    private final String message;
    private final Headers headers;
    private final T body;
    private final Throwable exception;

    public Response(int code, String message, Headers headers, T body, Throwable exception) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Also needs a 2xx code here; OkGo's isSuccessful only checks that no exception is set.
     */
    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }
}
