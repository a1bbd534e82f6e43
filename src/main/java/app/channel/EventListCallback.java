/*
 * OkGo string callback whose behaviour depends on kind. For kind 0 the body is parsed as a JSON
 * array of EventBean, and each event's image is preloaded through Glide with an
 * EventImageCallback; those callbacks build the banner once every image has finished. For any
 * other kind the body is parsed by an EventChannelTask on RxJava's io scheduler. The result is
 * then delivered on the Android main thread to a second EventChannelTask bound to this callback.
 * That subscription is kept in homeFragment.pendingRequest, so a newer response disposes an older
 * one still in flight.
 */
package app.channel;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.BiConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringDecoder;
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

    /**
     * For kind 1 a cached response is only logged and is not passed on to the superclass. Other
     * kinds keep the default cache handling.
     */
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
                    // A parse failure is logged and leaves eventBeans null, so the response is
                    // dropped instead of throwing.
                    eventBeans = JSON.parseArray((String) response.body(), EventBean.class);
                } catch (Exception e) {
                    Log.i(StringDecoder.get("", ""), e.toString());
                }
                // A null or empty list starts no image loads, so this response never reaches
                // setupBanner.
                if (eventBeans != null && !eventBeans.isEmpty()) {
                    Log.i(StringDecoder.get("", ""), StringDecoder.get("", "") + eventBeans);
                    HomeFragment homeFragment = this.owner;
                    if (!eventBeans.isEmpty()) {
                        // The counter and the list are shared by every image callback for this
                        // response. The list is sized to the event count because at most that many
                        // events can be added to it.
                        AtomicInteger completed = new AtomicInteger(0);
                        int totalEvents = eventBeans.size();
                        ArrayList<EventBean> loadedEvents = new ArrayList<>(totalEvents);
                        StringDecoder.get("", "");

                        // Preload every event image; the banner is set up once all loads have finished
                        for (EventBean event : eventBeans) {
                            FragmentActivity host = homeFragment.getActivity();
                            // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk, so
                            // the banner can later show the image without fetching it again.
                            RequestBuilder request = ((RequestBuilder) Glide.with(host).load(event.image).diskCacheStrategy(DiskCacheStrategy.DATA)).listener(new EventImageCallback(homeFragment, completed, totalEvents, loadedEvents, event));
                            request.preload();
                        }
                    }
                }
            }
            default -> {
                String jsonResponse = (String) response.body();

                EventChannelTask parseTask = new EventChannelTask(15, jsonResponse);
                // Single.fromCallable wraps the code-15 task holding the response body, and only
                // calls it once the Single is subscribed.
                Single dataSource = Single.fromCallable(parseTask);

                HomeFragment homeFragment = this.owner;
                // The previous subscription is disposed before the new one starts, so only the
                // latest response's result reaches the fragment.
                Disposable existing = homeFragment.pendingRequest;
                if (existing != null && !existing.isDisposed()) {
                    existing = homeFragment.pendingRequest;
                    existing.dispose();
                }

                Objects.requireNonNull(Schedulers.io(), "scheduler is null");
                // subscribeOn runs the callable on the io scheduler, so parsing does not block the
                // thread that delivered the response.
                Single subscribeStage = dataSource.subscribeOn(Schedulers.io());

                Scheduler mainThread = AndroidSchedulers.mainThread();
                if (mainThread != null) {
                    subscribeStage = subscribeStage.observeOn(mainThread);
                    EventChannelTask resultHandler = new EventChannelTask(16, this);
                    // BiConsumerSingleObserver passes either the parsed value or the error to the
                    // code-16 task through one callback.
                    BiConsumerSingleObserver nextStage = new BiConsumerSingleObserver(resultHandler);
                    subscribeStage.subscribe(nextStage);
                    // The subscription is stored here so that the next response of a non-zero kind
                    // can dispose it.
                    homeFragment.pendingRequest = nextStage;
                    return;
                }

                throw new NullPointerException("scheduler == null");
            }
        }
    }
}
