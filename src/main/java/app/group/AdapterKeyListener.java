/*
 * Key listener that hands every key event to the key listener held by an episode adapter, whatever
 * its kind.
 */
package app.group;

import android.view.KeyEvent;
import android.view.View;

public final class AdapterKeyListener implements View.OnKeyListener {
    public final int kind;
    public final BaseEpisodeAdapter adapter;

    public AdapterKeyListener(int kind, BaseEpisodeAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The adapter's listener is read on each event, so replacing it later takes effect without
        // recreating this object.
        return this.adapter.keyListener.onKey(view, keyCode, event);
    }
}
