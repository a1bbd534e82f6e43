/*
 * Feeds a banner carousel on the home screen with event images taken from local drawable
 * resources. It builds each page with the same full-size, center-cropped image view that the event
 * banner uses, so both banners look alike.
 */
package app.channel;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.bitspark.android.beans.EventBean;

public final class DefaultBannerAdapter extends com.youth.banner.adapter.BannerAdapter<EventBean, RecyclerView.ViewHolder> {
    public final HomeFragment owner;

    public DefaultBannerAdapter(HomeFragment owner, ArrayList<EventBean> list) {
        super(list);
        this.owner = owner;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder is an anonymous subclass only because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(EventBannerAdapter.imageView(parent)) {
        };
    }

    /**
     * Each event here carries a resource id rather than a URL, so no loading library is needed.
     */
    @Override
    public final void onBindView(RecyclerView.ViewHolder holder, EventBean data, int position, int size) {
        ((ImageView) holder.itemView).setImageResource(data.imageRes);
    }
}
