/*
 * Click handler shared by several adapters, where kind picks how the owner is cast and what a
 * click does. Kinds 10 and 11 replay the click on the item row at the owner's focused or selected
 * position. Every other kind moves a list adapter's highlighted row to the clicked view.
 */
package app.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public AdapterClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 10: {
                BaseFocusAdapter adapter = (BaseFocusAdapter) owner;
                clickItem(adapter.recyclerView, adapter.focusedPosition);
                return;
            }
            case 11: {
                FocusableAdapter adapter = (FocusableAdapter) owner;
                clickItem(adapter.recyclerView, adapter.selectedPosition);
                return;
            }
            default: {
                BaseListAdapter adapter = (BaseListAdapter) owner;
                // The old row is redrawn first so it loses its highlight; then the position is
                // taken from the clicked view, and that row is redrawn too.
                adapter.notifyItemChanged(adapter.currentPosition);
                adapter.currentPosition = adapter.recyclerView.getChildLayoutPosition(view);
                adapter.notifyItemChanged(adapter.currentPosition);
            }
        }
    }

    public static void clickItem(RecyclerView recyclerView, int position) {
        // Only laid-out rows have a holder, so for an off-screen or unbound position the lookup is
        // null and the click is dropped.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.performClick();
        }
    }
}
