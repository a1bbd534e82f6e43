/*
 * Supplies one EpisodeFragment per season page of a channel to a ViewPager2. Each page gets its
 * own VodEpisodeAdapter, filled with the channel's sources for that season. The adapter is wired
 * with a key listener and a SourceItemClickListener that lead back to the host ChannelFragment.
 * The page count is fixed when the adapter is constructed.
 */
package app.channel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mars.xlog.Log;

import app.episode.EpisodeFragment;
import app.group.VodEpisodeAdapter;
import app.group.TabUpKeyListener;
import strings.StringDecoder;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;

public final class ChannelPagerAdapter extends FragmentStateAdapter {
    public final int itemCount;
    public final ViewPager2 pager;
    public final ChannelBean channel;
    public final ChannelFragment host;

    public ChannelPagerAdapter(ChannelFragment host, FragmentActivity fragmentActivity, ChannelBean channel, ViewPager2 pager, int itemCount) {
        super(fragmentActivity);
        this.host = host;
        this.channel = channel;
        this.pager = pager;
        this.itemCount = itemCount;
    }

    /**
     * The page adapter is built first. If anything in that setup throws, for example
     * getSeasonSources, the error is logged and a bare EpisodeFragment with no adapter and no
     * arguments is returned.
     */
    public final Fragment createFragment(int i) {
        VodEpisodeAdapter deliverPlayListFragmentAdapter;
        int season;
        try {
            final ChannelBean channel = this.channel;
            deliverPlayListFragmentAdapter = new VodEpisodeAdapter();
            deliverPlayListFragmentAdapter.layoutType = 7;
            ArrayList sources = deliverPlayListFragmentAdapter.items = new ArrayList<>();
            deliverPlayListFragmentAdapter.channel = channel;
            // Pages are zero-based, seasons start at 1
            season = i + 1;
            sources.addAll(channel.getSeasonSources(season));
            deliverPlayListFragmentAdapter.keyListener = new TabUpKeyListener(4, this);
            // The click listener holds this same adapter, so on a click it can read the chosen
            // item from the adapter's items list.
            deliverPlayListFragmentAdapter.episodeListener = new SourceItemClickListener(host, deliverPlayListFragmentAdapter, channel);
        } catch (Exception e) {
            Log.i(StringDecoder.get("", ""), e.toString());
            return new EpisodeFragment();
        }
        EpisodeFragment episodeFragment = new EpisodeFragment();
        Bundle bundle = new Bundle();
        // The season number travels in the arguments, for example 3 for page 2. The adapter is set
        // directly on the field and is not part of the arguments.
        bundle.putInt(EpisodeFragment.ARG_SEASON, season);
        episodeFragment.setArguments(bundle);
        episodeFragment.adapter = deliverPlayListFragmentAdapter;
        return episodeFragment;
    }

    public final int getItemCount() {
        return this.itemCount;
    }

    /**
     * Ids equal positions. Because itemCount never changes after construction, every id stays
     * within the page range.
     */
    public final long getItemId(int i) {
        return (long) i;
    }
}
