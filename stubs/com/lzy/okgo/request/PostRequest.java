// Stand-in for OkGo's PostRequest: form fields, or one file as the body.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class PostRequest<T> extends Request<T, PostRequest<T>> {
    public final HttpParams params = new HttpParams();
    public File file;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(HttpParams httpParams) {
        params.keys.addAll(httpParams.keys);
        params.values.addAll(httpParams.values);
        return this;
    }

    public PostRequest<T> upFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public okhttp3.Request.Builder build(okhttp3.Request.Builder builder) {
        if (file != null) {
            // Always application/octet-stream here; OkGo guesses the media type from the file
            // name.
            return builder.post(RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.keys.size(); i++) {
            form.add(params.keys.get(i), params.values.get(i));
        }
        return builder.post(form.build());
    }
}
