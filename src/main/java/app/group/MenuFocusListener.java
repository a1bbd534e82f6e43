/*
 * Focus listener bound to one menu row. When the row gains focus, it stores the view as the
 * adapter's focusedView and reports the row's bound position and Menu item to the adapter's
 * focusListener. Losing focus does nothing.
 */
package app.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.beans.Menu;

public final class MenuFocusListener implements View.OnFocusChangeListener {
    public final BaseEpisodeAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public final Menu item;
    public final int kind;

    public MenuFocusListener(BaseEpisodeAdapter adapter, int position, RecyclerView.ViewHolder holder, Menu item, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Stored before the callback runs, so the receiver can already read the newly focused
            // view.
            this.adapter.focusedView = view;
            this.adapter.focusListener.onMenuSelected(this.position, this.item);
        }
    }
}
