/*
 * Records whether a channel's status request succeeded, and gates playback on the result. The
 * outcome is stored per channel key in the shared app state, and the single playback flag is set
 * to match.
 */
package app.channel;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.bitspark.android.beans.ChannelBean;

public final class ChannelStatusCallback extends StringCallback {
    public final AppState owner;
    public final String channelKey;
    public final ChannelBean channel;
    public final int position;

    public ChannelStatusCallback(AppState owner, String channelKey, ChannelBean channel, int position) {
        this.owner = owner;
        this.channelKey = channelKey;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        // Success marks this key as reachable and allows playback. Whichever request finishes last
        // decides the shared flag.
        owner.channelStatus.put(channelKey, Boolean.TRUE);
        owner.playback.allowed = true;
    }

    @Override
    public final void onError(Response<String> response) {
        // A failed request marks the key unreachable and blocks playback, even if an earlier
        // channel had allowed it.
        owner.channelStatus.put(channelKey, Boolean.FALSE);
        owner.playback.allowed = false;
    }
}
