/*
 * Key handler for list rows that routes events by position and kind. With no position, it forwards
 * to an episode adapter's key listener. With a position, kind 3 sends the key to the frame
 * fragment of a channel adapter's presenter, and any other kind to that of a group adapter's focus
 * highlighter.
 */
package app.group;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListKeyListener implements View.OnKeyListener {
    public final int position;
    public final int kind;
    public final RecyclerView.Adapter adapter;

    public ListKeyListener(int position, int kind, RecyclerView.Adapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    public ListKeyListener(int kind, RecyclerView.Adapter adapter) {
        // Position -1 selects the forwarding mode in onKey.
        this(-1, kind, adapter);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Any negative position takes the episode adapter path; if that adapter has no listener,
        // the key is left unhandled.
        if (position < 0) {
            View.OnKeyListener listener = ((BaseEpisodeAdapter) adapter).keyListener;
            return listener != null && listener.onKey(view, keyCode, event);
        }
        // The position is not passed on; it only chooses between the two paths.
        switch (kind) {
            case 3:
                return ((MyChannelAdapter) adapter).presenter.frameFragment.onKey(view, keyCode, event);
            default:
                return ((GroupListAdapter) adapter).focusHighlighter.frameFragment.onKey(view, keyCode, event);
        }
    }
}
