/*
 * Caches the child views of a channel row: a type icon, name, top and program texts, and a logo.
 * The creating adapter assigns them after construction.
 */
package app.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MyChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView typeIcon;
    public TextView nameView;
    public TextView topView;
    public TextView programView;
    public ImageView logoView;

    public MyChannelViewHolder(View view) {
        super(view);
    }
}
