/*
 * Restores selection or focus in the live channel grid after a UI change, and kind picks the
 * action.
 */
package app.channel;

public final class FocusRunnable implements Runnable {
    public final LiveFragment fragment;
    public final int kind;

    public FocusRunnable(LiveFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LiveFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                // findSelectedPosition may come back negative. Math.max then falls back to the
                // first row.
                fragment.channelGrid.setSelectedPosition(Math.max(0, fragment.channelAdapter.findSelectedPosition()));
                return;
            case 1:
            case 2:
                // Kinds 1 and 2 need focusedView to be non-null.
                fragment.channelAdapter.focusedView.requestFocus();
                return;
            default:
                // This is like kind 0, but the grid also requests focus, so the key focus moves
                // back onto it.
                fragment.channelGrid.setSelectedPosition(Math.max(0, fragment.channelAdapter.findSelectedPosition()));
                fragment.channelGrid.requestFocus();
        }
    }
}
