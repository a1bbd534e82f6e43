// Stand-in for the Cast SDK's SessionManager: startSession is the Cast device connecting.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentCastSession;

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.add(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentCastSession;
    }

    public void startSession(CastSession session, String sessionId) {
        currentCastSession = session;
        for (SessionManagerListener<CastSession> listener : listeners) {
            listener.onSessionStarted(session, sessionId);
        }
    }

    /**
     * stopCasting is ignored, and onSessionEnded is called even with no session; the Cast SDK also
     * sends onSessionEnding first.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentCastSession;
        currentCastSession = null;
        for (SessionManagerListener<CastSession> listener : listeners) {
            listener.onSessionEnded(session, 0);
        }
    }
}
