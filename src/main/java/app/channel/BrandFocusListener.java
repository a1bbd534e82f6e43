/*
 * Mirrors focus into the view's selected state. When a brand item gains focus, it smooth-scrolls
 * the owner's brandRecyclerView to that item's adapter position, so the focused item comes into
 * view.
 */
package app.channel;

import android.view.View;

public final class BrandFocusListener implements View.OnFocusChangeListener {
    public final HomeFragment owner;
    public final int kind;

    public BrandFocusListener(HomeFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
        if (hasFocus) {
            owner.brandRecyclerView.smoothScrollToPosition(owner.brandRecyclerView.getChildAdapterPosition(view));
        }
    }
}
