/*
 * Handles the confirm button of a restricted channel dialog by unlocking parental control for the
 * session and then playing the channel.
 */
package app.channel;

import android.content.DialogInterface;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class RestrictedDialogListener implements DialogInterface.OnClickListener {
    public final LiveFragment fragment;
    public final ChannelBean channel;

    public RestrictedDialogListener(LiveFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This is a static flag, so the unlock covers the whole app, not just this channel. It is
        // set before playChannel runs.
        Spark.parentalUnlocked = true;
        fragment.playChannel(channel);
    }
}
