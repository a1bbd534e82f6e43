/*
 * Lazily created, process-wide singleton holding one mutable source string; synchronized creation
 * keeps concurrent first calls from building two instances.
 */
package org.bitspark.android.utils;

public final class PlaybackState {
    private static PlaybackState instance;
    public String source;

    public static synchronized PlaybackState getInstance() {
        if (instance == null) {
            instance = new PlaybackState();
        }
        return instance;
    }
}
