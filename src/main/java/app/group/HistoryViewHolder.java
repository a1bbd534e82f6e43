/*
 * Row holder for a history entry with name, programme and visit time text, all assigned by its
 * creator.
 */
package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView programView;
    public TextView visitTimeView;

    public HistoryViewHolder(View view) {
        super(view);
    }
}
