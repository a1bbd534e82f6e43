// Stand-in for the Cast SDK's CastContext (Google Play services' Cast runtime, which this machine lacks).
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();

    /**
     * The context is ignored here; the Cast SDK reads a manifest options provider.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
