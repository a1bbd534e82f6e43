// Stand-in for OkGo's request builder base: headers, tag and cache settings, then one okhttp3 call whose
// answer goes to the callback on the main thread (from the cache instead, when it fails and the mode says so).
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public abstract class Request<T, R extends Request> {
    public final String url;
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    public Object tag;
    public CacheMode cacheMode = CacheMode.NO_CACHE;
    public long cacheTime = -1L;
    public String cacheKey;

    public Request(String url) {
        this.url = url;
    }

    public abstract okhttp3.Request.Builder build(okhttp3.Request.Builder builder);

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /**
     * onStart and onFinish are never called here, unlike OkGo, which calls them around every
     * request.
     */
    public void execute(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!header.getKey().isEmpty() && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        OkGo.getInstance().client.newCall(build(builder).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    failed(callback, new Response<>(-1, e.getMessage(), null, null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try (raw) {
                    if (!raw.isSuccessful()) {
                        failed(callback, new Response<>(raw.code(), raw.message(), raw.headers(), null, null));
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    // Only String bodies are cached, in files under the temp folder; OkGo caches
                    // any serializable body in its database.
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && body instanceof String) {
                        writeCache(raw.code(), (String) body);
                    }
                    Response<T> response = new Response<>(raw.code(), raw.message(), raw.headers(), body, null);
                    OkGo.getInstance().handler.post(() -> callback.onSuccess(response));
                } catch (Throwable t) {
                    failed(callback, new Response<>(raw.code(), raw.message(), raw.headers(), null, t));
                }
            }
        });
    }

    private void failed(AbsCallback<T> callback, Response<T> response) {
        Response<T> cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache() : null;
        OkGo.getInstance().handler.post(() -> {
            if (cached != null) {
                callback.onCacheSuccess(cached);
            } else {
                callback.onError(response);
            }
        });
    }

    private File cacheFile() {
        String key = cacheKey != null ? cacheKey : url;
        return new File(new File(System.getProperty("java.io.tmpdir"), "okgo"), ByteString.encodeUtf8(key).md5().hex());
    }

    private void writeCache(int code, String body) throws IOException {
        File file = cacheFile();
        file.getParentFile().mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeLong(System.currentTimeMillis()).writeInt(code).writeUtf8(body);
        }
    }

    private Response<T> readCache() {
        File file = cacheFile();
        if (!file.exists()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            long savedAt = source.readLong();
            int code = source.readInt();
            if (cacheTime != -1L && savedAt + cacheTime < System.currentTimeMillis()) {
                return null;
            }
            return new Response<>(code, null, null, (T) source.readUtf8(), null);
        } catch (IOException e) {
            return null;
        }
    }
}
