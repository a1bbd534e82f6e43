/*
 * Key handler for a VOD episode row that passes events to the adapter's key listener.
 */
package app.group;

import android.view.KeyEvent;
import android.view.View;

public final class EpisodeKeyListener implements View.OnKeyListener {
    public final VodEpisodeAdapter adapter;
    public final int position;
    public final VodEpisodeViewHolder holder;

    public EpisodeKeyListener(VodEpisodeAdapter adapter, int position, VodEpisodeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The listener is read on each event, so it can be set after rows are bound; with none
        // set, the key is reported unhandled.
        return adapter.keyListener != null && adapter.keyListener.onKey(view, keyCode, event);
    }
}
