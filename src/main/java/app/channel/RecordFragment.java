package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import app.group.ChannelAdapter;

public final class RecordFragment extends BaseFragment {
    public RecyclerView gridView;

    @Override
    public final View t(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (RecyclerView) inflater.inflate(R.layout.fragment_apps, container, false);
        refresh();
        return gridView;
    }

    public final void refresh() {
        if (gridView == null || app.api.HistoryCache.recentChannels == null) return;
        ChannelAdapter adapter = new ChannelAdapter(null, h(), -10);
        gridView.setLayoutManager(new GridLayoutManager(h(), adapter.pageSize));
        gridView.setAdapter(adapter);
    }
}
