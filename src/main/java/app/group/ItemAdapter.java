/*
 * Grid of home tiles that shows brands or channels, chosen by mode, each with a name and a rounded
 * image loaded by Glide. Callers fill the items list directly and set the shared click and focus
 * listeners. Each row stores its bound item as its tag for those listeners.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ctv.bin.R;

import java.util.ArrayList;

import app.config.AdapterConfig;
import org.bitspark.android.beans.BrandBean;
import org.bitspark.android.beans.ChannelBean;

public final class ItemAdapter extends RecyclerView.Adapter {
    public final AdapterConfig config;
    public final int mode;
    public boolean hasBrand;
    public View.OnClickListener headerClickListener;
    public View.OnFocusChangeListener headerFocusChangeListener;
    /**
     * Callers fill this list; changing it does not notify the adapter.
     */
    public final ArrayList items = new ArrayList();

    public ItemAdapter(AdapterConfig config, int mode) {
        this.config = config;
        this.mode = mode;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.util.StringUtils.inflate(parent, R.layout.item_home_tile, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        holder.icon = view.findViewById(R.id.tile_image);
        holder.name = view.findViewById(R.id.tile_name);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        Object item = items.get(position);
        String image;
        // Mode 0 expects BrandBean items and any other mode expects ChannelBean items; a mismatch
        // fails at the cast.
        if (mode == 0) {
            holder.name.setText(((BrandBean) item).getName());
            image = ((BrandBean) item).getLogo();
        } else {
            holder.name.setText(((ChannelBean) item).getName().getInit());
            // Channels use the small logo image, reached through nested getters.
            image = ((ChannelBean) item).getLogo().getImage().getSmall();
        }
        // Corners are rounded by config.cornerRadius. Glide ties the load to the icon view, so a
        // recycled row's new request replaces the earlier one.
        Glide.with(holder.icon).load(image).apply(RequestOptions.bitmapTransform(new RoundedCorners(config.cornerRadius))).into(holder.icon);
        holder.itemView.setTag(item);
        // Every row gets whichever listeners are set when it binds, so set them before items are
        // shown.
        holder.itemView.setOnClickListener(headerClickListener);
        holder.itemView.setOnFocusChangeListener(headerFocusChangeListener);
    }
}
