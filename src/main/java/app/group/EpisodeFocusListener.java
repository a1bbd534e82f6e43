/*
 * Focus handler that records an episode row as the adapter's focused view when it gains focus. The
 * holder, item and position it keeps are not read by this handler.
 */
package app.group;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

public final class EpisodeFocusListener implements View.OnFocusChangeListener {
    public final EpisodeAdapter adapter;
    public final EpisodeViewHolder holder;
    public final ChannelBean.SourcesBean item;
    public final int position;

    public EpisodeFocusListener(EpisodeAdapter adapter, EpisodeViewHolder holder, ChannelBean.SourcesBean item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus changes nothing, so the last focused row stays stored.
        if (hasFocus) {
            this.adapter.focusedView = view;
        }
    }
}
