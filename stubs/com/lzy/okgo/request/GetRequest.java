// Stand-in for OkGo's GetRequest.
package com.lzy.okgo.request;

public final class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request.Builder build(okhttp3.Request.Builder builder) {
        return builder.get();
    }
}
