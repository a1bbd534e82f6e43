/*
 * Runs small deferred UI steps chosen by kind: selecting a view, closing a message popup, or
 * focusing the first brand on the home screen.
 */
package app.common;

import android.view.View;

import app.api.MessageCallback;
import app.api.MessagePopup;
import app.channel.HomeFragment;

public final class HomeUiTask implements Runnable {
    public final int kind;
    public final Object target;

    public HomeUiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 21:
                ((View) target).setSelected(true);
                return;
            case 18:
                MessagePopup popup = ((MessageCallback) target).popup;
                // The field is cleared after dismissing, so later code can check for null.
                popup.popupWindow.dismiss();
                popup.popupWindow = null;
                return;
            default:
                // This finds a view only if the first brand row is laid out. Otherwise nothing
                // gets focus.
                View item = ((HomeFragment) target).brandRecyclerView.getLayoutManager().findViewByPosition(0);
                if (item != null) {
                    item.requestFocus();
                }
        }
    }
}
