/*
 * Holds a VOD menu row view and its title text view, which the adapter assigns after construction.
 */
package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class VodMenuViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public VodMenuViewHolder(View view) {
        super(view);
    }
}
