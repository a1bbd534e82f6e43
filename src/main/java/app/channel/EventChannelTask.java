/*
 * Parses a channel from JSON and then plays it in the live fragment. call does the parsing, meant
 * to run off the main thread, and accept receives the result or an error afterwards.
 */
package app.channel;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.functions.BiConsumer;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class EventChannelTask implements Callable<Object>, BiConsumer<Object, Throwable> {
    public final int kind;
    public final Object captured;

    public EventChannelTask(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object call() {
        // Turns the captured JSON text into a ChannelBean.
        return JSON.parseObject((String) captured, ChannelBean.class);
    }

    @Override
    public final void accept(Object result, Throwable error) {
        // The activity is null once the fragment has been detached, so nothing is played then.
        Spark spark = (Spark) ((EventListCallback) captured).owner.getActivity();
        // If parsing failed, result is null and the error is dropped.
        if (result != null && spark != null) {
            spark.liveFragment.playChannel((ChannelBean) result);
        }
    }
}
