// Stand-in for the Cast SDK's SessionManagerListener.
package com.google.android.gms.cast.framework;

/**
 * The Cast SDK's interface also has onSessionEnding, onSessionResumed and others.
 */
public interface SessionManagerListener<T> {

    void onSessionStarted(T session, String sessionId);

    void onSessionEnded(T session, int error);
}
