/*
 * Serves several OkGo requests through one StringCallback, with kind choosing the handling. For
 * kind 0 the body goes to ChannelListParseThread and is also written to Spark.cache behind a date
 * prefix; when the request fails, a cached copy that has not expired is parsed instead. Kind 1
 * passes replies to AuthManager after aligning AppUtils.timeOffset with the server's date header,
 * and on failure either retries or reports a login error. Kind 2 parses GroupBeanModel lists into
 * VodGroups and signals message 22, while any other kind reports success or error to a
 * ResultListener target.
 */
package app.api;

import com.alibaba.fastjson.JSON;
import com.ctv.bin.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.ResultListener;

import cache.CacheStore;
import cache.CacheWriteTask;
import config.AppState;
import config.Config;
import sorting.GroupComparator;
import storage.ByteUtils;
import strings.StringDecoder;
import app.util.ListUtils;

public final class ResponseCallback extends StringCallback {
    public final int kind;
    /**
     * Cast according to kind: an AuthManager for kind 1 and a ResultListener for any kind other
     * than 0, 1 and 2. Kinds 0 and 2 ignore it.
     */
    public final Object target;

    public ResponseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCacheSuccess(Response response) {
        switch (this.kind) {
            case 0:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                new ChannelListParseThread(1, (String) response.body()).start();
                break;
            case 1:
                AuthManager authMgr = (AuthManager) target;
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ((String) response.body()));
                AuthManager.handleResponse(authMgr, (String) response.body(), response.code());
                break;
            case 2:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            default:
                super.onCacheSuccess(response);
                break;
        }
    }

    @Override
    public final void onSuccess(Response response) {
        switch (this.kind) {
            case 0:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                String channelData = (String) response.body();
                new ChannelListParseThread(1,channelData).start();
                // The old entry is dropped before the fresh body is written back on a
                // CacheWriteTask thread, so that onError can later fall back to it.
                Spark.cache.remove(StringDecoder.decode("", ""));
                CacheStore cache = Spark.cache;
                String cacheKey = StringDecoder.decode("", "");
                // Cached value is stored behind a date prefix carrying its lifetime in seconds
                String cacheValue = ByteUtils.createDateInfo(Config.CACHE_EXPIRY_MS / 1000) + (String) response.body();
                // If CACHE_EXPIRY_MS were 3600000, the prefix would carry 3600 seconds.
                new CacheWriteTask(cache, cacheKey, cacheValue).start();
                break;
            case 1:
                AuthManager authMgr = (AuthManager) target;
                // Only a successful HTTP status reaches handleResponse; any other status takes the
                // failure path in the else branch.
                if (response.isSuccessful()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ((String) response.body()));
                    // A missing header gives null, which skips the clock step and goes straight to
                    // handleResponse.
                    String serverDate = response.headers().get(StringDecoder.decode("", ""));
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + serverDate);
                    if (serverDate != null) {
                        SimpleDateFormat utcFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
                        try {
                            // The server time is kept in the static lastRequestTime. A header that
                            // does not match the parse pattern throws ParseException.
                            AuthManager.lastRequestTime = utcFormat.parse(serverDate).getTime();
                            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + dateFormat.format(Long.valueOf(System.currentTimeMillis())));
                            // Record the clock offset only when it exceeds ten minutes
                            if (Math.abs(AuthManager.lastRequestTime - System.currentTimeMillis()) > 600000L) {
                                // The offset is server time minus device time: a server 15 minutes
                                // ahead gives 900000 ms, logged as 900 seconds, and a server that
                                // is behind gives a negative offset. A gap of ten minutes or less
                                // leaves any earlier offset unchanged.
                                AppUtils.timeOffset = AuthManager.lastRequestTime - System.currentTimeMillis();
                                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + AppUtils.formatSeconds((int) (AppUtils.timeOffset / 1000L)));
                            }
                        } catch (ParseException e) {
                            // An unreadable date header is treated as a failed login: the attempt
                            // is logged, and the request is then retried or the failure reported
                            // below.
                            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + response.headers() + StringDecoder.decode("", "") + ((String) response.body()));
                            AuthManager.logAttempt(authMgr, StringDecoder.decode("", ""));

                            // When isSingleAttemptReady returns true, requestConfig issues the
                            // request again and handling of this reply stops here.
                            if (AuthManager.isSingleAttemptReady(authMgr)) {
                                authMgr.requestConfig();
                                return;
                            }
                            // Otherwise the failure is final: an error message is shown, the state
                            // is set, Spark.handler gets message 10 and the log file is uploaded.
                            // The return skips handleResponse and leaves retryCount as it is.
                            Spark.showMessage(1, authMgr.context.getString(R.string.login_error_msg) + StringDecoder.decode("", ""));
                            AppUtils.setState(AppState.current);
                            Spark.handler.sendEmptyMessage(10);
                            AuthManager.uploadLogFile(authMgr, StringDecoder.decode("", ""));
                            return;
                        }
                    }
                    AuthManager.handleResponse(authMgr, (String) response.body(), response.code());
                    String attemptLabel = StringDecoder.decode("", "");
                    Log.i(AuthManager.logTag, StringDecoder.decode("", "") + attemptLabel + StringDecoder.decode("", "") + authMgr.retryCount);

                    // retryCount goes back to 0 only on this path, after being logged above; every
                    // failure path leaves it unchanged.
                    authMgr.retryCount = 0;
                    break;
                } else {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + response.headers() + StringDecoder.decode("", "") + ((String) response.body()));

                    // Same retry-or-report steps as the date parse failure above.
                    AuthManager.logAttempt(authMgr, StringDecoder.decode("", ""));

                    if (AuthManager.isSingleAttemptReady(authMgr)) {
                        authMgr.requestConfig();
                        return;
                    } else {
                        Spark.showMessage(1, authMgr.context.getString(R.string.login_error_msg) + StringDecoder.decode("", ""));
                        AppUtils.setState(AppState.current);
                        Spark.handler.sendEmptyMessage(10);
                        AuthManager.uploadLogFile(authMgr, StringDecoder.decode("", ""));
                        return;
                    }
                }
            case 2:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                String channelData2 = (String) response.body();
                try {
                    VodGroups.groupModels = JSON.parseArray(channelData2, GroupBeanModel.class);
                    // Groups are ordered with GroupComparator(4), and then each group's items with
                    // TagIdComparator. A group with null items throws and ends in the catch block.
                    Collections.sort(VodGroups.groupModels, new GroupComparator(4));
                    for (GroupBeanModel groupBean : (List<GroupBeanModel>) VodGroups.groupModels) {
                        Collections.sort(groupBean.items, new TagIdComparator());
                    }
                    if (VodGroups.groupModels != null) {
                        VodGroups.initGroups();
                    }
                    StringDecoder.decode("", "");
                } catch (Exception e2) {
                    Log.i(VodGroups.logTag, StringDecoder.decode("", "") + e2.toString());

                } finally {
                    // Sent whether parsing succeeds or fails, and onError sends the same message,
                    // so message 22 follows every kind 2 request.
                    Spark.handler.sendEmptyMessage(22);
                }
                break;
            default:
                // Generic requests only report the outcome to the ResultListener; the body is not
                // read.
                if (response.isSuccessful()) {
                    ((ResultListener) target).onSuccess(StringDecoder.decode("", ""));
                    break;
                } else {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + response.code());
                    ((ResultListener) target).onError(StringDecoder.decode("", ""));
                    break;
                }
        }
    }

    @Override
    public final void onError(Response response) {
        switch (this.kind) {
            case 0:
                // try fall back to cached categories:
                CacheStore cache = Spark.cache;
                String cacheKey = StringDecoder.decode("", "");
                // The copy written in onSuccess serves as the fallback when the network request
                // fails.
                File cacheFile = cache.files.getFile(cacheKey);
                String cachedGroups = null;
                if (cacheFile.exists()) {
                    BufferedReader reader = null;
                    boolean expired = false;
                    try {
                        reader = new BufferedReader(new FileReader(cacheFile));
                        String content = "";
                        String line;
                        // readLine drops line terminators, so a file with several lines is joined
                        // back together without its newlines.
                        while ((line = reader.readLine()) != null) {
                            content = content + line;
                        }
                        // The expiry check runs on the whole text, prefix included. An expired
                        // entry is only flagged at this point.
                        if (!ByteUtils.isExpired(content.getBytes())) {
                            // Strip the date prefix stored ahead of the value
                            if (ByteUtils.hasDateInfo(content.getBytes())) {
                                // The prefix ends at the first space (char 32), so "<prefix> [..]"
                                // yields "[..]".
                                cachedGroups = content.substring(content.indexOf(32) + 1, content.length());
                            } else {
                                cachedGroups = content;
                            }
                        } else {
                            expired = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Removal happens after the finally block, so the reader is already closed
                    // when the entry is removed.
                    if (expired) {
                        cache.remove(cacheKey);
                    }
                }
                // At most the first 50 characters go to the log, so a long cache entry does not
                // flood it.
                String cacheSnippet = cachedGroups != null
                        ? cachedGroups.substring(0, Math.min(cachedGroups.length(), 50))
                        : StringDecoder.decode("", "");

                Log.i(StringDecoder.decode("", ""), ListUtils.concat("", "", new StringBuilder(), cacheSnippet));
                // A usable cached copy is parsed like a fresh reply. If there is none, or the file
                // could not be read, message 21 is sent instead.
                if (cachedGroups != null) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    new ChannelListParseThread(1,cachedGroups).start();
                } else {
                    Spark.handler.sendEmptyMessage(21);
                }
                break;
            case 1:
                AuthManager authMgr = (AuthManager) target;
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + response.code() + StringDecoder.decode("", "") + response.message() + StringDecoder.decode("", "") + response.headers() + StringDecoder.decode("", "") + ((String) response.body()));
                // getException may return null; when it does not, the exception's message and full
                // stack trace are logged.
                Throwable exception = response.getException();
                if (exception != null) {
                    String stackTrace = android.util.Log.getStackTraceString(exception);
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + exception.getMessage() + StringDecoder.decode("", "") + stackTrace);

                }
                // Network failures follow the same retry-or-report steps as a failed status in
                // onSuccess.
                AuthManager.logAttempt(authMgr, StringDecoder.decode("", ""));
                if (AuthManager.isSingleAttemptReady(authMgr)) {
                    authMgr.requestConfig();
                    return;
                } else {
                    Spark.showMessage(1, authMgr.context.getString(R.string.login_error_msg) + StringDecoder.decode("", ""));
                    AppUtils.setState(AppState.current);
                    Spark.handler.sendEmptyMessage(10);
                    AuthManager.uploadLogFile(authMgr, StringDecoder.decode("", ""));
                    return;
                }
            case 2:
                // Kind 2 has no cached fallback; only message 22 is sent.
                Spark.handler.sendEmptyMessage(22);
                break;
            default:
                // Every other kind reports the failure to its ResultListener target.
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                String resp = StringDecoder.decode("", "");
                ((ResultListener) target).onError(resp);
                break;
        }
    }
}
