/*
 * Handles the outcome of an OkGo file download for guide data. On success it parses the saved file
 * on a new EpgParseThread rather than on the callback thread. On error it logs and posts message
 * 30 to Spark.handler, the same code that EpgParseThread posts when parsing fails.
 */
package app.api;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.io.File;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class EpgDownloadCallback extends FileCallback {
    public final EpgCache cache;

    public EpgDownloadCallback(EpgCache cache, String str, String str2) {
        super(str, str2);
        this.cache = cache;
    }

    @Override
    public final void onError(Response<File> response) {
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        Log.i(tag, message);
        Spark.handler.sendEmptyMessage(30);
    }

    @Override
    public final void onSuccess(Response<File> response) {
        File body = response.body();
        EpgCache cache = this.cache;
        cache.getClass();
        new EpgParseThread(cache, body).start();
    }
}
