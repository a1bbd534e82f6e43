/*
 * Keeps three bounded queues in Spark.cache: recently watched live channels, playback history
 * entries and channel beans. The constructor loads each queue from the cache or starts a new
 * LimitQueue of 20, 50 or 100. Because the queues are static, creating an instance replaces them
 * for every caller, and this must happen before record, snapshot or updateChannel. record keeps
 * one recent entry per chid and one HistoryBean per chid and source id, and stores each queue
 * again after changing it.
 */
package app.api;

import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.LimitQueue;

import strings.StringDecoder;

public final class HistoryCache {
    public static final String tag = StringDecoder.decode("", "");
    public static final String recentKey = StringDecoder.decode("", "");
    public static LimitQueue recentChannels;
    public static final String historyKey = StringDecoder.decode("", "");
    public static LimitQueue historyQueue;
    public static final String channelKey = StringDecoder.decode("", "");
    public static LimitQueue<ChannelBean> channelQueue;
    /**
     * History entry touched by the latest record call, shared through this static field.
     */
    public static HistoryBean current;

    public HistoryCache() {
        Object recent = Spark.cache.get(StringDecoder.decode("", ""));
        if (recent != null) {
            recentChannels = (LimitQueue) recent;
        } else {
            recentChannels = new LimitQueue(20);
        }
        Object history = Spark.cache.get(StringDecoder.decode("", ""));
        if (history != null) {
            historyQueue = (LimitQueue) history;
        } else {
            historyQueue = new LimitQueue(50);
        }
        Object channel = Spark.cache.get(StringDecoder.decode("", ""));
        if (channel != null) {
            channelQueue = (LimitQueue) channel;
        } else {
            channelQueue = new LimitQueue(100);
        }
    }

    /**
     * Arrays.asList is backed by objArr, so the reversal reorders the passed array itself and the
     * list shows its elements last to first.
     */
    public static List toReversedList(Object[] objArr) {
        List asList = Arrays.asList(objArr);
        Collections.reverse(asList);
        return asList;
    }

    /**
     * Walks history in reverse of the queue's array order and returns the first entry matching
     * both chid and subId; it returns null when the queue is not loaded yet or nothing matches.
     * Stored entries with a matching chid must have a non-null subId.
     */
    public static HistoryBean findHistory(int chid, String subId) {
        StringDecoder.decode("", "");
        if (historyQueue == null) {
            return null;
        }
        for (HistoryBean historyBean : (List<HistoryBean>) toReversedList(historyQueue.toArray())) {
            if (historyBean.chid == chid) {
                if (historyBean.subId.equals(subId)) {
                    String str = StringDecoder.decode("", "") + historyBean.lastPosition;
                    Log.i(tag, str);
                    return historyBean;
                }
            }
        }
        return null;
    }

    public final synchronized List snapshot() {
        return toReversedList(channelQueue.toArray());
    }

    /**
     * Every queued bean with the same chid is replaced by chan at the same index, and the whole
     * queue is then stored again.
     */
    public final synchronized void updateChannel(ChannelBean chan) {
        int i = 0;
        for (Object obj : channelQueue) {
            if (((ChannelBean) obj).getChid() == chan.getChid()) {
                channelQueue.set(i, chan);
            }
            i++;
        }
        Spark.cache.remove(channelKey);
        Spark.cache.put(channelKey, channelQueue, 315360000);
    }

    /**
     * Only BSLIVE plays change the recent-channels queue, while every type updates history.
     */
    public final synchronized void record(ChannelBean channel, ChannelBean.SourcesBean source, Constants.VIDEO_TYPE type) {
        if (type == Constants.VIDEO_TYPE.BSLIVE) {
            // All earlier entries with this chid are removed first, so the channel is held once
            // after offer.
            java.util.Iterator iterator = recentChannels.iterator();
            while (iterator.hasNext()) {
                if (((ChannelBean) iterator.next()).getChid() == channel.getChid()) {
                    iterator.remove();
                }
            }
            recentChannels.offer(channel);
            Spark.cache.remove(recentKey);
            Spark.cache.put(recentKey, recentChannels, 315360000);
        }
        // Reusing the existing entry for this chid and source id keeps the lastPosition it already
        // had.
        current = findHistory(channel.getChid(), String.valueOf(source.getId()));
        if (current == null) {
            current = new HistoryBean();
            current.chid = channel.getChid();
            current.subId = String.valueOf(source.getId());
        }
        // Removing before offer keeps a single entry per chid and source id, now carrying the
        // fresh name, address, type and date.
        historyQueue.remove(current);
        current.name = channel.getName().getInit();
        current.subTitle = source.getSubTitle();
        current.address = source.getAddress();
        current.type = type;
        current.date = new java.util.Date();
        historyQueue.offer(current);
        Spark.cache.remove(historyKey);
        Spark.cache.put(historyKey, historyQueue, 315360000);
    }
}
