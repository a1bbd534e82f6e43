// Stand-in for the Cast SDK's CastSession: a session with a Cast device, which this machine lacks.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {

    public boolean resumed;

    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    /**
     * Never null here; the Cast SDK returns null when not connected.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public void resume() {
        resumed = true;
    }
}
