package androidx.media3.common;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.Callable;

import app.channel.EventListCallback;
import io.reactivex.rxjava3.functions.BiConsumer;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class x_2 implements Callable<Object>, BiConsumer<Object, Throwable> {
    public final int a;
    public final Object b;

    public x_2(int kind, Object captured) {
        this.a = kind;
        this.b = captured;
    }

    @Override
    public final Object call() {
        return JSON.parseObject((String) b, ChannelBean.class);
    }

    @Override
    public final void accept(Object result, Throwable error) {
        Spark spark = (Spark) ((EventListCallback) b).owner.h();
        if (result != null && spark != null) {
            spark.liveFragment.playChannel((ChannelBean) result);
        }
    }
}
