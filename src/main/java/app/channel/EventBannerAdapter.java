/*
 * Shows event images in the home banner carousel, loading each page's image from its URL. The
 * static imageView helper builds the shared page view and is also used by the default banner
 * adapter.
 */
package app.channel;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.bitspark.android.beans.EventBean;

public final class EventBannerAdapter extends com.youth.banner.adapter.BannerAdapter<EventBean, RecyclerView.ViewHolder> {
    public final HomeFragment owner;

    public EventBannerAdapter(HomeFragment owner, ArrayList<EventBean> list) {
        super(list);
        this.owner = owner;
    }

    /**
     * Each page fills the banner and is center-cropped, so images with another aspect ratio get
     * trimmed rather than letterboxed.
     */
    public static ImageView imageView(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(imageView(parent)) {
        };
    }

    @Override
    public final void onBindView(RecyclerView.ViewHolder holder, EventBean data, int position, int size) {
        // Glide is bound to the owning fragment, so pending loads stop with its lifecycle. It
        // reuses the same ImageView when a holder is recycled.
        Glide.with(owner).load(data.image).into((ImageView) holder.itemView);
    }
}
