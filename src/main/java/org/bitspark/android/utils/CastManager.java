/*
 * Process-wide singleton that registers with the Cast framework and tracks whether a Cast session
 * is connected. init must be called before any session events reach it. The start and end
 * callbacks then set and clear the session fields and the connected flag that other code reads.
 */
package org.bitspark.android.utils;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class CastManager implements SessionManagerListener<CastSession> {
    private static CastManager instance;

    public boolean ready;
    public boolean connected;
    public CastContext sessionManager;
    public CastSession castSession;
    public CastSession session;
    public RemoteMediaClient remoteClient;
    public String streamUrl;
    public String channelName;
    public String title;
    public long duration;
    public long position;
    public String sessionId;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CastManager getInstance() {
        if (instance == null) {
            instance = new CastManager();
        }
        return instance;
    }

    /**
     * ready becomes true only after the listener is registered, so an exception from
     * getSharedInstance leaves it false.
     */
    public final void init(Context context) {
        sessionManager = CastContext.getSharedInstance(context);
        sessionManager.getSessionManager().addSessionManagerListener(this, CastSession.class);
        ready = true;
    }

    @Override
    public final void onSessionStarted(CastSession session, String sessionId) {
        this.session = session;
        this.sessionId = sessionId;
        connected = true;
    }

    @Override
    public final void onSessionEnded(CastSession session, int error) {
        connected = false;
        this.session = null;
        castSession = null;
        remoteClient = null;
    }
}
