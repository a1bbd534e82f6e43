package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.b2_2;

import com.ctv.bin.R;

import app.common.Outlines;
import org.bitspark.android.beans.ChannelBean;

public final class EpisodeAdapter extends BaseEpisodeAdapter {
    @Override
    public final void onBindViewHolder(b2_2 vh, int position) {
        EpisodeViewHolder holder = (EpisodeViewHolder)vh;

        if (selectedPosition == position) {
            focusedView = holder.itemView;
        }
        holder.itemView.setSelected(selectedPosition == position);
        ChannelBean.SourcesBean item = (ChannelBean.SourcesBean) episodes.get(position);

        if (position == selectedPosition) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        String text = item.getSubTitle();
        holder.itemText.setText(text);
        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener(new EpisodeFocusListener(this, holder, item, position));
        }

        holder.itemView.setOnTouchListener(new HolderTouchListener(this, holder, position, 1));
        if (keyListener != null) {
            holder.itemView.setOnKeyListener(new AdapterKeyListener(0, this));
        }

        if (clickListener != null) {
            holder.itemView.setOnClickListener(new ListClickListener(this, position, 6));
        }

    }

    protected EpisodeAdapter() {
        super(null);
    }

    @Override
    public b2_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = Outlines.inflate(parent, R.layout.item_vod_episode, parent, false);
        EpisodeViewHolder holder = new EpisodeViewHolder(view);
        holder.itemText = (TextView)view.findViewById(R.id.item_tv);
        holder.playingIcon = (ImageView)view.findViewById(R.id.iv_playing);
        return holder;
    }
}
