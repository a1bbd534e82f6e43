/*
 * Focus handler that mirrors focus onto the view's selected state; neither kind nor the adapter
 * given to the second constructor changes this.
 */
package app.group;

import android.view.View;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public ItemFocusListener(int kind) {
        this.kind = kind;
    }

    public ItemFocusListener(MenuAdapter adapter) {
        this.kind = 0;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
    }
}
