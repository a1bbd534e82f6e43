/*
 * Background task that fills a channel adapter, picking its source from the adapter's group id.
 * The source is the history cache snapshot, the recent channels passed through
 * HistoryCache.toReversedList, or a JSON array fetched over HTTP from the given URL. The result
 * replaces the adapter's items in onPostExecute.
 */
package app.group;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import app.api.HistoryCache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class ChannelLoadTask extends AsyncTask<String, Void, List> {
    public final ChannelAdapter adapter;

    public ChannelLoadTask(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final List doInBackground(String... urls) {
        // Groups -5 and -20 read the history cache snapshot, with no network request.
        if (adapter.groupId == -5 || adapter.groupId == -20) {
            return Spark.historyCache.snapshot();
        }
        if (adapter.groupId == -10) {
            return HistoryCache.toReversedList(HistoryCache.recentChannels.toArray());
        }
        // Without a URL the result is an empty list.
        if (urls[0] == null || urls[0].isEmpty()) {
            return new ArrayList();
        }
        // The response is closed by try-with-resources, and any failure in the request or in
        // fastjson parsing yields an empty list.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            return JSON.parseArray(response.body().string(), ChannelBean.class);
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    @Override
    protected final void onPostExecute(List list) {
        adapter.items.clear();
        // A null list still clears the old items, which leaves the adapter empty.
        if (list != null) adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
