/*
 * Dialog dismiss listener whose kind picks the action: 0 cancels a QuitCountDownTimer, 1 clears a
 * LiveFragment's dialog flag, and any other value clears the flag on a ChannelEventHandler's frame
 * fragment.
 */
package app.cast;

import android.content.DialogInterface;

import app.channel.ChannelEventHandler;
import app.channel.LiveFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // target must have the type that matches kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ((QuitCountDownTimer) this.target).cancel();
                return;
            case 1:
                ((LiveFragment) this.target).isDialogShowing = false;
                return;
            default:
                ((ChannelEventHandler) this.target).frameFragment.isDialogShowing = false;
                return;
        }
    }
}
