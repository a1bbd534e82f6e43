/*
 * Row holder for a tile with an icon and a name; the adapter that creates it assigns both views
 * after construction.
 */
package app.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;

    public AppViewHolder(View view) {
        super(view);
    }
}
