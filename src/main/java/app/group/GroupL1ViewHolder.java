/*
 * Row holder whose title view is set by the first-level group adapter when it creates the row.
 */
package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupL1ViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public GroupL1ViewHolder(View view) {
        super(view);
    }
}
