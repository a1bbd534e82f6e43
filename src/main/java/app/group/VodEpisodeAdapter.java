/*
 * Adapter for a VOD episode list. Each row shows a source's subtitle and a watch-progress bar
 * computed from the cached history for that channel and source. Each row also gets click, touch,
 * focus and key listeners tied to its bound position. items and channel must be set before the
 * list binds, since binding and counting read them without null checks.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.util.ArrayList;

import app.api.HistoryCache;
import app.util.StringUtils;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.view.MyProcessRelativeLayout;

public final class VodEpisodeAdapter extends RecyclerView.Adapter {

    public int selectedIndex;
    public ArrayList items;
    public ChannelSelectListener episodeListener;
    public View.OnKeyListener keyListener;
    public ChannelBean channel;
    public int layoutType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodEpisodeViewHolder holder2 = (VodEpisodeViewHolder) holder;
        ChannelBean.SourcesBean bean = (ChannelBean.SourcesBean) this.items.get(position);
        String subTitle = bean.getSubTitle();
        holder2.titleView.setText(subTitle);
        // History is keyed by the channel id and the source id turned into a string; when there is
        // no entry, both values stay at zero.
        HistoryBean history = HistoryCache.findHistory(this.channel.getChid(), bean.getId() + "");
        long lastPosition = (null != history && history.lastPosition > 0) ? history.lastPosition : 0;
        int n2 = history != null && history.duration > 0 ? history.duration : 0;
        MyProcessRelativeLayout progressView = holder2.progressView;
        if (n2 > 0) {
            // Percentage watched. lastPosition is a long, so lastPosition * 100 cannot overflow
            // int; e.g. 30000 of 120000 gives 25. A zero or missing duration shows 0.
            progressView.setProgress((int) (lastPosition * 100 / n2));
        } else {
            progressView.setProgress(0);
        }

        holder2.itemView.setTag(bean);
        // New listeners are created on every bind, so each one holds the position from the latest
        // binding of that row.
        holder2.itemView.setOnClickListener(new ListClickListener(this, position, 5));
        holder2.itemView.setOnTouchListener(new ItemTouchListener(this, holder2, position, 0));
        holder2.itemView.setOnFocusChangeListener(new SelectionFocusListener(5, this));
        holder2.itemView.setOnKeyListener(new EpisodeKeyListener(this, position, holder2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = StringUtils.inflate(viewGroup, R.layout.vod_new_episode_item, viewGroup, false);
        VodEpisodeViewHolder viewHolder = new VodEpisodeViewHolder(view);
        viewHolder.titleView = (TextView) view.findViewById(R.id.item_tv);
        viewHolder.progressView = (MyProcessRelativeLayout) view.findViewById(R.id.item_vod_new_episode);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
