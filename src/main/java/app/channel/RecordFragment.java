/*
 * Shows recently watched channels in a grid and plays the one chosen. The grid is the fragment's
 * whole view. refresh builds a new adapter each time and can be called again once the view exists.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import app.group.ChannelAdapter;
import app.group.ChannelSelectListener;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class RecordFragment extends Fragment implements ChannelSelectListener {
    public RecyclerView gridView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (RecyclerView) inflater.inflate(R.layout.fragment_apps, container, false);
        // The inflated layout is shared with other screens, so the grid gets its own id here.
        gridView.setId(R.id.record_grid);
        refresh();
        return gridView;
    }

    public final void refresh() {
        // Nothing is shown until the view exists and the recent channel list has been loaded.
        if (gridView == null || app.api.HistoryCache.recentChannels == null) return;
        // Passing null and -10 makes the adapter serve the recent channels rather than a channel
        // group.
        ChannelAdapter adapter = new ChannelAdapter(null, getActivity(), -10);
        adapter.selectListener = this;
        // The grid has as many columns as the adapter's page size, so the layout matches the
        // adapter's paging.
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), adapter.pageSize));
        gridView.setAdapter(adapter);
    }

    // OK on a watched channel plays it as the live menu does
    @Override
    public final void onItemSelected(int position, View view) {
        ((Spark) getActivity()).liveFragment.playChannel((ChannelBean) ((ChannelAdapter) gridView.getAdapter()).items.get(position));
    }
}
