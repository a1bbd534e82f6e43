/*
 * Long-click listener whose kind selects the target adapter. Kinds 0 and 1 forward a long press on
 * the list to the row at the focused or selected position by calling that row's performLongClick,
 * then consume the event. The other kind only sets the adapter's longClicked flag.
 */
package app.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import strings.StringDecoder;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final RecyclerView.Adapter owner;
    public final int kind;

    public ItemLongClickListener(RecyclerView.Adapter adapter, int kind) {
        this.kind = kind;
        this.owner = adapter;
    }

    /**
     * Sets kind 2 whatever the second argument is, so listeners built here always take the flag
     * branch.
     */
    public ItemLongClickListener(LongClickAdapter adapter, int kind) {
        this.kind = 2;
        this.owner = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                final BaseFocusAdapter adapter = (BaseFocusAdapter) owner;
                // The holder is null when that row is not laid out, for example when it is
                // scrolled off screen. Then nothing is forwarded, but true is still returned.
                if (adapter.recyclerView.findViewHolderForAdapterPosition(adapter.focusedPosition) != null && adapter.recyclerView.findViewHolderForAdapterPosition(adapter.focusedPosition).itemView != null) {
                    adapter.recyclerView.findViewHolderForAdapterPosition(adapter.focusedPosition).itemView.performLongClick();
                }
                Log.i(BaseFocusAdapter.TAG, StringDecoder.decode("", ""));
                return true;
            case 1:
                // Same forwarding as kind 0, but it uses the FocusableAdapter's selectedPosition.
                final FocusableAdapter adapter1 = (FocusableAdapter) owner;
                if (adapter1.recyclerView.findViewHolderForAdapterPosition(adapter1.selectedPosition) != null) {
                    if (adapter1.recyclerView.findViewHolderForAdapterPosition(adapter1.selectedPosition).itemView != null) {
                        adapter1.recyclerView.findViewHolderForAdapterPosition(adapter1.selectedPosition).itemView.performLongClick();
                    }
                }
                Log.i(FocusableAdapter.logTag, StringDecoder.decode("", ""));
                return true;
            default:
                final LongClickAdapter adapter2 = (LongClickAdapter) owner;
                adapter2.longClicked = true;
                // Returning false leaves the long press unconsumed after the flag is set.
                return false;
        }
    }
}
