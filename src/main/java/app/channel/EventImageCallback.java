/*
 * Glide listener for one event image in a batch of preloads. All callbacks in a batch share one
 * AtomicInteger counter and one result list. A successful load adds its event to the list and a
 * failed load does not, but both raise the counter. The callback that brings the counter up to
 * totalCount hands the list to HomeFragment.setupBanner, so the banner is built once, after the
 * last outcome.
 */
package app.channel;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringDecoder;
import org.bitspark.android.beans.EventBean;

public final class EventImageCallback implements RequestListener<Drawable> {
    public final HomeFragment owner;
    /**
     * incrementAndGet gives each callback a distinct value, so only one of them sees totalCount.
     * For example, with 3 events, whichever outcome comes third sees 3, whether it was a success
     * or a failure.
     */
    public final AtomicInteger pendingCount;
    public final int totalCount;
    public final ArrayList events;
    public final EventBean event;

    public EventImageCallback(HomeFragment owner, AtomicInteger pendingCount, int totalCount, ArrayList events, EventBean event) {
        this.owner = owner;
        this.pendingCount = pendingCount;
        this.totalCount = totalCount;
        this.events = events;
        this.event = event;
    }

    public final void onItemFailed(GlideException t_, Object o) {
        StringDecoder.get("", "");
        StringDecoder.get("", "");
        Objects.toString(o);
        StringDecoder.get("", "");
        Objects.toString(t_);
        // A failed image still counts towards completion, the event is just left out
        if (this.pendingCount.incrementAndGet() == this.totalCount) {
            ArrayList events = this.events;
            HomeFragment.setupBanner(this.owner, events);
        }
    }

    public final void onItemLoaded(Object o, Object o1) {
        Drawable resource = (Drawable) o;
        StringDecoder.get("", "");
        StringDecoder.get("", "");
        Objects.toString(o1);
        ArrayList events = this.events;
        // Events are appended in the order their loads finish. The banner order can therefore
        // differ from the order of the server response.
        events.add(this.event);
        if (this.pendingCount.incrementAndGet() == this.totalCount) {
            HomeFragment.setupBanner(this.owner, events);
        }
    }

    /**
     * Returning false leaves Glide's normal handling of the target in place after this listener
     * has run.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onItemFailed(e, model);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onItemLoaded(resource, model);
        return false;
    }
}
