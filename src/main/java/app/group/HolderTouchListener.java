package app.group;

import android.view.MotionEvent;
import android.view.View;

public final class HolderTouchListener implements View.OnTouchListener {
    public final EpisodeAdapter adapter;
    public final EpisodeViewHolder holder;
    public final int position;
    public final int kind;

    public HolderTouchListener(EpisodeAdapter adapter, EpisodeViewHolder holder, int position, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.requestFocus();
        }
        return false;
    }
}
