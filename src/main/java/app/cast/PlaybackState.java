/*
 * Two-value switch. DeviceInfo sets fetchState from a saved mode and defaults it to ENABLED.
 */
package app.cast;

public enum PlaybackState {
    ENABLED,
    DISABLED
}
