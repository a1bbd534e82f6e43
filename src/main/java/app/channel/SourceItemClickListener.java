/*
 * Handles a click on an episode entry in a season page. If the view model is not ready, it shows a
 * toast and changes nothing. Otherwise it takes the item at the clicked position from the page
 * adapter's items and stores it as the selected source. It then calls selectSource with that
 * position, the channel and the whole item list.
 */
package app.channel;

import android.view.View;
import android.widget.Toast;

import com.ctv.bin.R;

import app.group.ChannelSelectListener;
import app.group.VodEpisodeAdapter;
import app.live.LiveViewModel;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;

public final class SourceItemClickListener implements ChannelSelectListener {
    public final ChannelFragment owner;
    public final VodEpisodeAdapter page;
    public final ChannelBean channel;

    public SourceItemClickListener(ChannelFragment owner, VodEpisodeAdapter page, ChannelBean channel) {
        this.owner = owner;
        this.page = page;
        this.channel = channel;
    }

    public final void onItemSelected(int i, View view) {
        ChannelFragment host = owner;
        LiveViewModel viewModel = host.viewModel;
        if (!viewModel.ready) {
            Toast.makeText(host.getContext(), host.getResources().getString(R.string.advise_delete_outdated_programs), Toast.LENGTH_SHORT).show();
            return;
        }
        VodEpisodeAdapter page = this.page;
        // The position i must lie within page.items, which ChannelPagerAdapter filled with that
        // season's sources.
        viewModel.selectedSource = (ChannelBean.SourcesBean) page.items.get(i);
        LiveViewModel viewModel1 = host.viewModel;
        ArrayList items = page.items;
        ChannelBean channel = this.channel;
        viewModel1.selectSource(i, channel, items);
    }
}
