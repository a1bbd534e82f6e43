/*
 * Holds a season row view and its title text view, assigned by the adapter after construction.
 */
package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeasonViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public SeasonViewHolder(View view) {
        super(view);
    }
}
