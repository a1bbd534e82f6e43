/*
 * Lists the sources of a channel as episode rows, showing each subtitle and a playing icon on the
 * row at the inherited selectedIndex. Binding remembers the selected row's view in focusedView.
 * Focus, key and click listeners are attached only when the matching inherited listener is set,
 * while the touch listener is attached on every bind.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import app.util.StringUtils;
import org.bitspark.android.beans.ChannelBean;

public final class EpisodeAdapter extends BaseEpisodeAdapter {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        EpisodeViewHolder holder = (EpisodeViewHolder)vh;

        // focusedView changes only when the selected row is bound, so it can still point at an
        // earlier view until that row binds again.
        if (selectedIndex == position) {
            focusedView = holder.itemView;
        }
        holder.itemView.setSelected(selectedIndex == position);
        // Rows are ChannelBean.SourcesBean entries, and position is used directly as the index
        // into items.
        ChannelBean.SourcesBean item = (ChannelBean.SourcesBean) items.get(position);

        if (position == selectedIndex) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        String text = item.getSubTitle();
        holder.itemText.setText(text);
        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener(new EpisodeFocusListener(this, holder, item, position));
        }

        holder.itemView.setOnTouchListener(new ItemTouchListener(this, holder, position, 1));
        if (keyListener != null) {
            holder.itemView.setOnKeyListener(new AdapterKeyListener(0, this));
        }

        if (clickListener != null) {
            holder.itemView.setOnClickListener(new ListClickListener(this, position, 6));
        }

    }

    public EpisodeAdapter() {
        super(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflate(parent, R.layout.item_vod_episode, parent, false);
        EpisodeViewHolder holder = new EpisodeViewHolder(view);
        holder.itemText = (TextView)view.findViewById(R.id.item_tv);
        holder.playingIcon = (ImageView)view.findViewById(R.id.iv_playing);
        return holder;
    }
}
