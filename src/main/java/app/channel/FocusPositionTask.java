/*
 * Scrolls a RecyclerView to a position and focuses the item there. Which grid it uses depends on
 * kind. With kind 5 it is the parent of the target view. Otherwise it is the live channel grid,
 * and the position is limited to the bounds of the target list.
 */
package app.channel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class FocusPositionTask implements Runnable {
    public final Object owner;
    public final int position;
    public final Object target;
    public final int kind;

    public FocusPositionTask(Object owner, int position, Object target, int kind) {
        this.owner = owner;
        this.position = position;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RecyclerView grid;
        int pos = position;
        switch (kind) {
            case 5:
                grid = (RecyclerView) ((View) target).getParent();
                break;
            default:
                grid = ((LiveFragment) owner).channelGrid;
                int size = ((List) target).size();
                // Clamps to the last item. For example, position 7 with a list of 3 becomes 2. An
                // empty list gives -1, which the check below rejects.
                if (pos >= size) {
                    pos = size - 1;
                }
        }
        if (grid == null || pos < 0) {
            return;
        }
        grid.scrollToPosition(pos);
        // The holder can be null if the row has not been laid out yet after the scroll. Focus is
        // then skipped, not retried.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
