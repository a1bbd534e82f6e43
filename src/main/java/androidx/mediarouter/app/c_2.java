package androidx.mediarouter.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.channel.LiveFragment;

public final class c_2 extends Handler {
    public final Object owner;
    public final int kind;

    public c_2(Object owner, Looper looper, int kind) {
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
                if (msg.what == 2) {
                    ((LiveFragment) owner).loadGroupChannels(msg.arg1);
                }
                return;
            default:
                super.handleMessage(msg);
        }
    }
}
