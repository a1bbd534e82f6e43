/*
 * Base list adapter that holds items and the selection state and listeners read by subclasses and
 * by the shared row listeners, such as the key and click listeners.
 */
package app.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.cast.SparkEventHandler;

public abstract class BaseEpisodeAdapter extends RecyclerView.Adapter {
    public List items;
    public int selectedIndex;
    public View focusedView;
    public SparkEventHandler focusListener;
    public View.OnKeyListener keyListener;
    public ChannelSelectListener clickListener;

    public BaseEpisodeAdapter(List list) {
        // A null list becomes an empty one, so getItemCount works from the start.
        this.items = list == null ? new ArrayList() : list;
    }

    public void setItems(List list) {
        this.items = list;
        // The whole list is redrawn after the swap.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
