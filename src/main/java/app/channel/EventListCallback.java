package app.channel;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.StringDecoder;
import org.bitspark.android.beans.EventBean;

public final class EventListCallback extends StringCallback {
    public final HomeFragment owner;
    public final int kind;

    public EventListCallback(HomeFragment owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    private void handleResponse(Response response) {

    }
    private void handleError(Response response) {
    }

    public void onCacheSuccess(Response response) {
        switch(kind){
            case 1->{
                Log.i(StringDecoder.get("", ""), StringDecoder.get("", ""));
            }
            default -> {
                super.onCacheSuccess(response);
            }
        }
    }

    public final void onError(Response response) {
        int i = kind;
    }

    public final void onSuccess(Response response) {
        switch (kind) {
            case 0 -> {
                Log.i(StringDecoder.get("", ""), StringDecoder.get("", "") + ((String) response.body()));
                List<EventBean> eventBeans = null;
                try {
                    eventBeans = JSON.parseArray((String) response.body(), EventBean.class);
                } catch (Exception e) {
                    Log.i(StringDecoder.get("", ""), e.toString());
                }
                if (eventBeans != null && !eventBeans.isEmpty()) {
                    Log.i(StringDecoder.get("", ""), StringDecoder.get("", "") + eventBeans);
                    HomeFragment homeFragment = this.owner;
                    if (!eventBeans.isEmpty()) {
                        AtomicInteger completed = new AtomicInteger(0);
                        int totalEvents = eventBeans.size();
                        ArrayList<EventBean> loadedEvents = new ArrayList<>(totalEvents);
                        StringDecoder.get("", "");

                        // Preload every event image; the banner is set up once all loads have finished
                        for (EventBean event : eventBeans) {
                            FragmentActivity host = homeFragment.h();
                            com.bumptech.glide.l_2 request = ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.b(host).c(host).o(event.image).d(x2.k_2.c)).x(new EventImageCallback(homeFragment, completed, totalEvents, loadedEvents, event));
                            request.C(new o3.f(request.v), request);
                        }
                    }
                }
            }
            default -> {
                String jsonResponse = (String) response.body();

                androidx.media3.common.x_2 parseTask = new androidx.media3.common.x_2(15, jsonResponse);
                p8.c_2 dataSource = new p8.c_2(parseTask);

                HomeFragment homeFragment = this.owner;
                o8.a_2 existing = homeFragment.pendingRequest;
                if (existing != null && !existing.g()) {
                    existing = homeFragment.pendingRequest;
                    m8.a_2.b(existing);
                }

                Objects.requireNonNull(u8.e_2.a, "scheduler is null");
                n5.d subscribeStage = new p8.g_2(dataSource, u8.e_2.a);

                i8.f mainThread = h8.b_2.a;
                if (mainThread != null) {
                    subscribeStage = subscribeStage.n(mainThread);
                    androidx.media3.common.x_2 resultHandler = new androidx.media3.common.x_2(16, this);
                    o8.a_2 nextStage = new o8.a_2(resultHandler);
                    subscribeStage.B(nextStage);
                    homeFragment.pendingRequest = nextStage;
                    return;
                }

                throw new NullPointerException("scheduler == null");
            }
        }
    }
}
