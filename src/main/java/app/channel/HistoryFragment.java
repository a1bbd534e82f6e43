/*
 * Shows the viewing history as a list, newest first, and plays an entry when it is chosen.
 * onCreateView inflates the layout and fills it through loadHistory. loadHistory can be called
 * again later to refresh the list. Choosing an entry sends live channels to the live fragment.
 * Other entries go to the player through a message to the activity's handler.
 */
package app.channel;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ChannelGroups;
import app.api.HistoryCache;
import strings.StringDecoder;
import app.group.ChannelSelectListener;
import app.group.HistoryAdapter;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;

public final class HistoryFragment extends Fragment implements ChannelSelectListener {
    public View contentView;
    public RecyclerView listView;
    public View emptyView;
    public HistoryAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_history, container, false);
        listView = contentView.findViewById(R.id.history_list);
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        emptyView = contentView.findViewById(R.id.history_empty);
        loadHistory();
        return contentView;
    }

    public final void loadHistory() {
        // Refreshing before the view exists is a no-op, because onCreateView will load the list
        // anyway.
        if (listView == null) return;
        // The history queue is copied and then reversed, so the newest entry comes first. A null
        // queue shows an empty list.
        List list = HistoryCache.historyQueue == null ? new ArrayList() : HistoryCache.toReversedList(HistoryCache.historyQueue.toArray());
        // A new adapter is built on every refresh, so scroll position and selection are not kept.
        adapter = new HistoryAdapter(list, Constants.VIDEO_TYPE.BSVOD);
        adapter.selectionListener = this;
        listView.setAdapter(adapter);
        // The placeholder is shown only when the list is empty.
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onItemSelected(int position, View view) {
        HistoryBean history = (HistoryBean) adapter.historyList.get(position);
        Spark spark = (Spark) getActivity();
        if (history.type == Constants.VIDEO_TYPE.BSLIVE) {
            // A live entry is found by its channel id. A stale id gives null to playChannel.
            spark.liveFragment.playChannel((ChannelBean) ChannelGroups.channelsById.get(history.chid));
            return;
        }
        // Non-live entries bring up the player first, and then message 81 hands it the entry's
        // address.
        spark.showPlayer(true);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode("", ""), history.address);
        Message message = new Message();
        message.what = 81;
        message.setData(bundle);
        Spark.handler.sendMessage(message);
    }
}
