package androidx.mediarouter.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.group.MenuAdapter;

public final class z_2 implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public z_2(MenuAdapter adapter, int kind, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        adapter.listener.onMenuSelected(position, adapter.items.get(position));
    }
}
