/*
 * Key handler that never consumes a key, whatever its kind, so every event continues to normal
 * handling.
 */
package app.group;

import android.view.KeyEvent;
import android.view.View;

public final class ItemKeyListener implements View.OnKeyListener {
    public final int kind;

    public ItemKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
