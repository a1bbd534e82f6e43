/*
 * Adds a public longClicked flag to RecyclerView.Adapter for subclasses and their listeners to
 * share.
 */
package app.group;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LongClickAdapter extends RecyclerView.Adapter {
    public boolean longClicked;
}
