/*
 * Remote key handler that moves focus or selection inside an adapter chosen by kind. Kind 0 moves
 * a grid adapter in steps based on its page size; the other kinds step a list adapter one item
 * back or forward. For lists, the direction keys follow the RecyclerView's orientation: left and
 * right for a horizontal list, up and down otherwise.
 */
package app.group;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class KeyListener implements View.OnKeyListener {
    public final RecyclerView.Adapter owner;
    public final int kind;
    public final RecyclerView recyclerView;

    public KeyListener(RecyclerView.Adapter owner, int kind, RecyclerView recyclerView) {
        this.owner = owner;
        this.kind = kind;
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key down acts, so one press moves once and the release is left alone.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // A manager that is not a LinearLayoutManager counts as vertical.
        boolean horizontal = recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        int back = horizontal ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP;
        int next = horizontal ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN;
        switch (kind) {
            case 0:
                BaseFocusAdapter grid = (BaseFocusAdapter) owner;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // pageSize acts as the row width. With pageSize 4, positions 0, 4 and 8
                        // start a row, so left there is not consumed and focus may leave the grid;
                        // elsewhere focus moves one back.
                        return grid.focusedPosition % grid.pageSize != 0 && grid.moveFocus(-1);
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return grid.moveFocus(1);
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up and down jump a whole row, and moveFocus's result decides whether the
                        // key is consumed.
                        return grid.moveFocus(-grid.pageSize);
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return grid.moveFocus(grid.pageSize);
                    default:
                        return false;
                }
            case 1:
                // Other keys return false, leaving them to the usual handling.
                if (keyCode == back || keyCode == next) {
                    return BaseListAdapter.moveSelection((BaseListAdapter) owner, keyCode == back ? -1 : 1);
                }
                return false;
            default:
                if (keyCode == back || keyCode == next) {
                    return FocusableAdapter.moveSelection((FocusableAdapter) owner, keyCode == back ? -1 : 1);
                }
                return false;
        }
    }
}
