package app.group;

import android.view.KeyEvent;
import android.view.View;

public final class EpisodeKeyListener implements View.OnKeyListener {
    public final EpisodeAdapter2 adapter;
    public final int position;
    public final EpisodeViewHolder2 holder;

    public EpisodeKeyListener(EpisodeAdapter2 adapter, int position, EpisodeViewHolder2 holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return adapter.keyListener != null && adapter.keyListener.onKey(view, keyCode, event);
    }
}
