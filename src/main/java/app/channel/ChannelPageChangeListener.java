/*
 * Reacts to page selection in a channel's season pager. It only acts when the owning fragment is
 * waiting for one particular season page. If the fragment manager already holds that page's
 * fragment, the page is shown straight away. Otherwise a retry is scheduled for 500 ms later and
 * the matching tab is selected.
 */
package app.channel;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.episode.EpisodeFragment;
import app.task.DelayedPageTask;
import strings.StringDecoder;

public final class ChannelPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ChannelFragment owner;

    public ChannelPageChangeListener(ChannelFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onPageSelected(int i) {
        ChannelFragment channelFragment = this.owner;
        // Selections of any other page, or any selection while awaitingSelect is false, are
        // ignored.
        if (channelFragment.awaitingSelect && i == channelFragment.viewModel.seasonIndex) {
            // The tag is a decoded prefix followed by seasonIndex, so each season page is looked
            // up under its own tag.
            String deliverPlayListBasePageTag = StringDecoder.get("", "") + channelFragment.viewModel.seasonIndex;
            EpisodeFragment deliverPlayListFragment = (EpisodeFragment) channelFragment.getActivity().getSupportFragmentManager().findFragmentByTag(deliverPlayListBasePageTag);
            if (deliverPlayListFragment != null) {
                channelFragment.showPage(deliverPlayListBasePageTag);
            } else {
                // Page fragment not attached yet: retry later and select its tab now
                channelFragment.handler.postDelayed(new  DelayedPageTask(this, 21, deliverPlayListBasePageTag), 500);
                TabLayout tabLayout = channelFragment.tabLayout;
                tabLayout.selectTab(tabLayout.getTabAt(i), true);
            }
            // The flag is cleared on both branches, so later page changes do nothing until the
            // fragment sets it again.
            channelFragment.awaitingSelect = false;
        }
    }
}
