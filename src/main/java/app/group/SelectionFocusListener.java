/*
 * Focus-change listener whose behaviour is chosen by kind at construction. owner must be of the
 * type that kind casts it to, and kinds other than 3 to 6 do nothing.
 */
package app.group;

import android.view.View;

import app.channel.LiveFragment;

public final class SelectionFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public SelectionFocusListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 3: {
                app.group.BaseListAdapter adapter = (app.group.BaseListAdapter) owner;
                // While focused, the pending position equals the current row, and it becomes -1
                // once focus leaves; e.g. current row 4 gives 4, then -1, and row 4 is redrawn
                // both times.
                adapter.pendingPosition = hasFocus ? adapter.currentPosition : -1;
                adapter.notifyItemChanged(adapter.currentPosition);
                return;
            }
            case 4: {
                app.group.FocusableAdapter adapter = (app.group.FocusableAdapter) owner;
                adapter.targetPosition = hasFocus ? adapter.selectedPosition : -1;
                adapter.notifyItemChanged(adapter.selectedPosition);
                return;
            }
            case 5:
                view.setSelected(hasFocus);
                return;
            case 6:
                // Gaining focus marks the search view selected and hides the EPG list; losing
                // focus only clears the selection.
                LiveFragment fragment = (LiveFragment) owner;
                fragment.searchView.setSelected(hasFocus);
                if (hasFocus) {
                    fragment.epgList.setVisibility(View.GONE);
                }
        }
    }
}
