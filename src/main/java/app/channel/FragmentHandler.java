/*
 * Sends messages on the given looper to the owner's handling code, and kind picks the owner's
 * type. Kind 1 goes to the app state. Kind 3 goes to the live fragment.
 */
package app.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class FragmentHandler extends Handler {
    public final Object owner;
    public final int kind;

    public FragmentHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 1:
                ((app.channel.AppState) owner).handleMessage(msg);
                return;
            case 3:
                // Only what 2 is acted on. It carries the group index in arg1 and loads that
                // group's channels. Other messages are ignored.
                if (msg.what == 2) {
                    ((LiveFragment) owner).loadGroupChannels(msg.arg1);
                }
                return;
            default:
                super.handleMessage(msg);
        }
    }
}
