/*
 * Mutable holder of one timestamp and two byte counters, with no logic.
 */
package app.cast;

public final class PlaybackSpeedSample {
    public long lastTime;
    public long lastBytes;
    public long receivedBytes;
}
