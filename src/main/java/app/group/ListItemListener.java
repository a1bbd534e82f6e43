/*
 * Holds an app state owner, a kind and a position, and only stores these three values.
 */
package app.group;

import app.channel.AppState;

public final class ListItemListener {
    public final AppState owner;
    public final int kind;
    public final int position;

    public ListItemListener(AppState owner, int kind, int position) {
        this.owner = owner;
        this.kind = kind;
        this.position = position;
    }
}
