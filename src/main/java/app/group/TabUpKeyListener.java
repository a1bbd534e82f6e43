/*
 * Key listener that lets DPAD-up leave a pager page for the tab strip. When no view in the same
 * parent lies above, it focuses the tab of the pager's current page and returns whether focus
 * moved.
 */
package app.group;

import android.view.KeyEvent;
import android.view.View;

import app.channel.ChannelPagerAdapter;

public final class TabUpKeyListener implements View.OnKeyListener {
    public final int kind;
    public final ChannelPagerAdapter owner;

    public TabUpKeyListener(int kind, ChannelPagerAdapter owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        }
        View above = view.focusSearch(View.FOCUS_UP);
        // A focus target in the same parent means an ordinary move within the page, so the key is
        // left to default handling.
        if (above != null && above.getParent() == view.getParent()) {
            return false;
        }
        return owner.host.tabLayout.getTabAt(owner.pager.getCurrentItem()).view.requestFocus();
    }
}
