/*
 * Row holder with a name and an icon, both assigned by the adapter that creates it.
 */
package app.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public ImageView icon;

    public ListItemHolder(View view) {
        super(view);
    }
}
