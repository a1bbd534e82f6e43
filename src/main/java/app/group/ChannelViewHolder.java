/*
 * Row holder for a channel cell with an image, a name, a gradient border and a collected marker.
 * The constructor binds none of these, so the adapter must assign them.
 */
package app.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.view.GradientBorderView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public View cellRoot;
    public ImageView image;
    public TextView name;
    public GradientBorderView border;
    public ImageView collectedIcon;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
