/*
 * Row holder for a first-level group with one name view, set by its creator.
 */
package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupL1Holder extends RecyclerView.ViewHolder {
    public TextView name;

    public GroupL1Holder(View view) {
        super(view);
    }
}
