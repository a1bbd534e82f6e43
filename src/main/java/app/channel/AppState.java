/*
 * Fragment for the VOD browser. It shows a horizontal row of top groups, a vertical list of the
 * groups under the selected top group, and a grid of that group's channels. All its data comes
 * from the static tables built by VodGroups.initGroups. resetFocus builds the top row, showGroups
 * fills the group list, and loadGroup creates the ChannelAdapter for the grid. handleMessage turns
 * message codes 1–3 into those calls. Focus state, expansion and the handler are static, so they
 * are shared with other screens: ChannelFragment sets expanded, and collapse clears it.
 */
package app.channel;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import app.api.VodGroups;
import app.cast.FocusState;
import app.group.BaseFocusAdapter;
import app.group.BaseListAdapter;
import app.group.ChannelAdapter;
import app.group.GroupAdapter;
import app.group.GroupL1Adapter;
import strings.StringDecoder;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupL1;
import org.bitspark.android.utils.PlaybackController;

public final class AppState extends Fragment {
    public static final String TAG = "AppState";
    public static final String DETAIL_TAG = "detail";
    /**
     * A new handler is assigned every time an AppState is constructed, so adapters created later
     * post to the newest instance.
     */
    public static FragmentHandler handler;
    public static FocusState focusState = FocusState.DEFAULT;
    public static View focusedView;
    public static boolean expanded;
    public static boolean gridMode = true;
    public static boolean skipGroups;
    public View contentView;
    public RecyclerView groupView;
    public RecyclerView groupListView;
    public RecyclerView gridView;
    public RecyclerView listView;
    public View searchView;
    public View menuButton;
    public View emptyView;
    public View placeholderView;
    public View detailContainer;
    public View detailView;
    public GroupL1Adapter groupL1Adapter;
    public BaseListAdapter episodeAdapter;
    public ChannelAdapter channelAdapter;
    public BaseFocusAdapter focusAdapter;
    public boolean isLoading;
    public boolean showingVod;
    public final HashMap<String, Boolean> channelStatus = new HashMap<>();
    public final PlaybackController playback = PlaybackController.instance;
    public int playMode;
    public int currentGroupId;
    public String currentUrl;

    public AppState() {
        handler = new FragmentHandler(this, Looper.getMainLooper(), 1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_vod, container, false);
        groupView = contentView.findViewById(R.id.vod_group_l1);
        groupListView = contentView.findViewById(R.id.vod_group);
        groupView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        groupListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        gridView = contentView.findViewById(R.id.vod_grid);
        // listView, searchView, menuButton, placeholderView and detailView are aliases of views
        // found above, not separate widgets. In particular, showing placeholderView in collapse
        // shows gridView.
        listView = gridView;
        searchView = groupView;
        menuButton = groupView;
        emptyView = contentView.findViewById(R.id.vod_empty);
        placeholderView = gridView;
        detailContainer = contentView.findViewById(R.id.vod_detail_container);
        detailView = detailContainer;
        // The adapters are built only once VodGroups has tables. Before that, the row stays empty
        // until resetFocus is called again.
        if (VodGroups.topGroupsById != null) {
            resetFocus();
        }
        return contentView;
    }

    /**
     * Code 1 reloads the stored group id and URL. Code 2 shows the id set carried in the bundle
     * and passes 0 as the selection, so the first position is used unless a group with id 0 is
     * present. Code 3 loads the group in arg1 using the URL in obj.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                loadGroup(currentGroupId, currentUrl);
                return;
            case 2:
                showGroups((HashSet<Integer>) msg.getData().getSerializable(StringDecoder.k("", "")), 0);
                return;
            case 3:
                loadGroup(msg.arg1, (String) msg.obj);
                return;
            default:
        }
    }

    /**
     * Clears static focus first, even when the views or tables are missing. It then selects the
     * first top-group id, or 0 when there is none, and sends the groups message only when the row
     * is not empty.
     */
    public final void resetFocus() {
        focusState = FocusState.DEFAULT;
        focusedView = null;
        if (groupView == null || VodGroups.topGroupsById == null) return;
        groupL1Adapter = new GroupL1Adapter(VodGroups.topGroupsById, getActivity(), handler);
        groupView.setAdapter(groupL1Adapter);
        groupL1Adapter.selectedGroupId = groupL1Adapter.groupIds.length > 0 ? groupL1Adapter.groupIds[0] : 0;
        if (groupL1Adapter.groupIds.length > 0) {
            groupL1Adapter.sendGroupsMessage();
        }
    }

    /**
     * Ids missing from groupsById are dropped silently. If selectedId is not among the adapter's
     * ids, indexOf returns -1, which is clamped to position 0. The selected group is loaded at
     * once.
     */
    public final void showGroups(HashSet<Integer> ids, int selectedId) {
        SparseArray<Group> groups = new SparseArray<>();
        for (Integer id : ids) {
            Group group = VodGroups.groupsById.get(id);
            if (group != null) {
                groups.put(id, group);
            }
        }
        GroupAdapter adapter = new GroupAdapter(groups, getActivity(), handler);
        int position = Math.max(0, adapter.groupIds.indexOf(selectedId));
        adapter.currentPosition = position;
        adapter.selectedPosition = position;
        episodeAdapter = adapter;
        groupListView.setAdapter(adapter);
        if (groups.size() > 0) {
            // This is never null, because only ids found in groupsById were put into groups above.
            Group group = groups.get((Integer) adapter.groupIds.get(position));
            loadGroup(group.id, group.url);
        }
    }

    /**
     * The id and URL are stored before the gridView check, so a call made before the view exists
     * can be replayed later by message 1.
     */
    public final void loadGroup(int id, String url) {
        currentGroupId = id;
        currentUrl = url;
        if (gridView == null) return;
        isLoading = true;
        channelAdapter = new ChannelAdapter(url, getActivity(), id);
        channelAdapter.selectListener = new ChannelClickListener(this, 0);
        channelAdapter.vodPage = new EventChannelTask(17, this);
        // Only a full onChanged notification clears isLoading and toggles the empty view. Range
        // notifications, such as inserts, go to other callbacks and leave both untouched.
        channelAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                isLoading = false;
                showingVod = channelAdapter.getItemCount() > 0;
                emptyView.setVisibility(showingVod ? View.GONE : View.VISIBLE);
            }
        });
        focusAdapter = channelAdapter;
        // The column count is the adapter's pageSize, which is also the step nextPage passes to
        // moveFocus.
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), channelAdapter.pageSize));
        gridView.setAdapter(channelAdapter);
    }

    /**
     * Records the target without loading it. The URL is null when the tables are missing or the id
     * is unknown, and a later message 1 then loads with that null URL.
     */
    public final void selectGroup(int id) {
        Group group = VodGroups.groupsById == null ? null : VodGroups.groupsById.get(id);
        currentGroupId = id;
        currentUrl = group == null ? null : group.url;
    }

    /**
     * Finds the first top group whose set contains the id. It moves the top-row highlight to that
     * group, where indexOf gives -1 if the adapter lacks it, and then shows its groups with the id
     * selected. When no top group matches, nothing changes.
     */
    public final void selectItem(int id) {
        if (VodGroups.topGroupsById == null || groupL1Adapter == null) return;
        for (int i = 0; i < VodGroups.topGroupsById.size(); i++) {
            GroupL1 groupL1 = VodGroups.topGroupsById.valueAt(i);
            if (groupL1.groups.contains(id)) {
                ArrayList<Integer> ids = new ArrayList<>();
                Collections.addAll(ids, groupL1Adapter.groupIds);
                groupL1Adapter.currentPosition = ids.indexOf(groupL1.id);
                groupL1Adapter.lastSelected = groupL1Adapter.currentPosition;
                groupL1Adapter.notifyDataSetChanged();
                showGroups(groupL1.groups, id);
                return;
            }
        }
    }

    public final void nextPage() {
        if (focusAdapter != null) {
            focusAdapter.moveFocus(focusAdapter.pageSize);
        }
    }

    /**
     * The detail fragment is removed through the child manager, and the commit runs
     * asynchronously. The visibility swap happens right away.
     */
    public final void collapse() {
        expanded = false;
        Fragment detail = getChildFragmentManager().findFragmentById(R.id.vod_detail_container);
        if (detail != null) {
            getChildFragmentManager().beginTransaction().remove(detail).commit();
        }
        detailContainer.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the mode unchanged.
     */
    public final int resolveMode(int mode) {
        return mode;
    }
}
