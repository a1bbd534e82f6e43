/*
 * Click handler shared across adapters, with kind picking the adapter type and action for a fixed
 * row position. The history and VOD episode kinds record the position as selected before telling
 * their listener. The channel and group kinds hand the click to presenter objects, and kinds 6 to
 * 8 go straight to the episode base adapter's click listener.
 */
package app.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public ListClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kinds not listed, such as 1 and 2, do nothing.
        switch (kind) {
            case 0:
                ((HistoryAdapter) adapter).selectedPosition = position;
                ((HistoryAdapter) adapter).selectionListener.onItemSelected(position, view);
                return;
            case 5:
                ((VodEpisodeAdapter) adapter).selectedIndex = position;
                ((VodEpisodeAdapter) adapter).episodeListener.onItemSelected(position, view);
                return;
            case 3:
                ((MyChannelAdapter) adapter).presenter.onChannelClick(view, position, Boolean.TRUE);
                return;
            case 4: {
                GroupListAdapter groupAdapter = (GroupListAdapter) adapter;
                // A set longClicked flag swallows this one click and is cleared, so the next click
                // goes through.
                if (groupAdapter.longClicked) {
                    groupAdapter.longClicked = false;
                    return;
                }
                groupAdapter.focusHighlighter.onChannelClick(view, position, Boolean.FALSE);
                return;
            }
            case 6:
            case 7:
            case 8:
                ((BaseEpisodeAdapter) adapter).clickListener.onItemSelected(position, view);
                return;
        }
    }
}
