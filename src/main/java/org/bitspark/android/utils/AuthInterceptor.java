/*
 * OkHttp interceptor that adds the current token, under a header name set at construction, to
 * every request once a nonempty token is set.
 */
package org.bitspark.android.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public final String header;
    /**
     * Marked volatile so that a token set on one thread is seen by network threads without
     * locking.
     */
    public volatile String token;

    public AuthInterceptor(String header) {
        this.header = header;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // With a null or empty token the request goes out unchanged.
        if (this.token == null || this.token.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(this.header, this.token).build());
    }
}
