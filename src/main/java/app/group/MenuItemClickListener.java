/*
 * Click listener that reports the clicked row to the MenuAdapter's listener, passing its position
 * and its entry from the adapter's items.
 */
package app.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuItemClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public MenuItemClickListener(MenuAdapter adapter, int kind, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Position is read from the holder at click time rather than fixed at bind time, so it
        // follows rows that moved since binding.
        int position = holder.getAdapterPosition();
        adapter.listener.onMenuSelected(position, adapter.items.get(position));
    }
}
