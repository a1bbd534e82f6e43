/*
 * Empty final class with no fields or methods; it carries no state.
 */
package app.cast;

public final class PlaybackConfig {
}
