/*
 * Detail page for one ChannelBean. It shows the title, a play button, and season tabs bound to a
 * ViewPager2. channel must be assigned before the view is created. The number of seasons is found
 * by probing getSeasonSources. The page sets the shared view model's ready flag and restores the
 * season page saved in seasonIndex. It sets AppState.expanded, which AppState.collapse clears.
 * Focus is requested through a main-thread Handler whose pending work is cancelled in
 * onDestroyView. showPage later moves focus into a season page found by its tag.
 */
package app.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.ctv.bin.R;
import com.google.android.material.tabs.TabLayout;

import app.episode.EpisodeFragment;
import app.group.FocusChangeListener;
import app.live.LiveViewModel;
import org.bitspark.android.beans.ChannelBean;

public final class ChannelFragment extends Fragment {
    /**
     * Must be set before onCreateView runs, because it is dereferenced there without a null check.
     */
    public ChannelBean channel;
    public LiveViewModel viewModel;
    public Handler handler;
    public TabLayout tabLayout;
    public ViewPager2 pager;
    public boolean awaitingSelect;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_detail, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(LiveViewModel.class);
        handler = new Handler(Looper.getMainLooper());
        ((TextView) rootView.findViewById(R.id.detail_title)).setText(channel.getName().getInit());
        View play = rootView.findViewById(R.id.detail_play);
        // Posting defers requestFocus until after the current main-thread message, when the
        // returned view has been attached.
        handler.post(play::requestFocus);
        // A null or empty source list gives the button a NoSourceClickListener of kind 1.
        // Otherwise the button plays through PlaySourceClickListener.
        if (channel.getSources() == null || channel.getSources().isEmpty()) {
            play.setOnClickListener(new NoSourceClickListener(this, 1));
        } else {
            play.setOnClickListener(new PlaySourceClickListener(this, channel));
        }
        tabLayout = rootView.findViewById(R.id.detail_tabs);
        pager = rootView.findViewById(R.id.detail_pager);
        // Season 1 is always counted, even with no sources. Probing stops at the first empty
        // season. If seasons 2 and 3 have sources and season 4 does not, the count is 3.
        int seasons = 1;
        while (!channel.getSeasonSources(seasons + 1).isEmpty()) {
            seasons++;
        }
        pager.setAdapter(new ChannelPagerAdapter(this, requireActivity(), channel, pager, seasons));
        pager.registerOnPageChangeCallback(new ChannelPageChangeListener(this));
        for (int i = 0; i < seasons; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.item_season_tab);
            ((TextView) tab.getCustomView().findViewById(R.id.tab_title)).setText(getString(R.string.season, i + 1));
            tabLayout.addTab(tab);
            // Each tab gets its own listener, which holds the pager and the tab layout, and the
            // tab view is made focusable so D-pad focus can reach it.
            FocusChangeListener listener = new FocusChangeListener();
            listener.owner = pager;
            listener.viewGroup = tabLayout;
            tab.view.setFocusable(true);
            tab.view.setOnFocusChangeListener(listener);
        }
        viewModel.ready = true;
        awaitingSelect = true;
        // The jump is made without animation. awaitingSelect is set just before, so the
        // page-change callback can tell this initial selection apart.
        pager.setCurrentItem(viewModel.seasonIndex, false);
        AppState.expanded = true;
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // BACK may close the page before its delayed season-page focus has run
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The tag is looked up in the activity's fragment manager, not this fragment's child manager.
     * A missing page, or one whose listView is not created yet, is a no-op.
     */
    public final void showPage(String tag) {
        EpisodeFragment page = (EpisodeFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (page != null && page.listView != null) {
            page.listView.requestFocus();
        }
    }
}
