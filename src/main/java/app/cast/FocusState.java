/*
 * Names the region or list that holds focus; AppState keeps one statically.
 */
package app.cast;

public enum FocusState {
    DEFAULT,
    GROUP,
    CHANNEL,
    EPG,
    GROUP_LIST,
    CHANNEL_LIST,
    ABOVE_LIST,
    GRID,
    LIST,
    MODE_C
}
