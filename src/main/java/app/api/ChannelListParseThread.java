/*
 * Parses a channel-list JSON body on a background thread and hands the result to ChannelGroups. It
 * stores the parsed ChannelBean list in the static ChannelGroups.channels and then calls
 * ChannelGroups.load(), so load always sees the new list. It reports back by sending an empty
 * message to Spark.handler: 20 on success and 21 on any exception.
 */
package app.api;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class ChannelListParseThread extends Thread {
    public final int kind;
    public final String body;

    public ChannelListParseThread(int kind, String body) {
        this.kind = kind;
        this.body = body;
    }

    @Override
    public final void run() {
        try {
            ChannelGroups.channels = JSON.parseArray(this.body, ChannelBean.class);
            ChannelGroups.load();
            Spark.handler.sendEmptyMessage(20);
        } catch (Exception e) {
            Log.i(ChannelGroups.TAG, e.toString());
            Spark.handler.sendEmptyMessage(21);
        }
    }
}
