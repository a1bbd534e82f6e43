/*
 * Drives the live TV side menu with three linked columns: channel groups, the channels of the
 * selected group, and the program guide (EPG) of a channel. setupGroups copies
 * ChannelGroups.groupsById into a group adapter sorted by id and posts message 2 through the
 * static handler with the chosen group id. showChannels fills channelList and the channel adapter,
 * loads the EPG of the first channel and sends the current and next program to Spark.handler.
 * onKey moves focus between group item, search field, channel item and EPG item and records it in
 * focusState. setupGroups does nothing until onStart has set isStarted.
 */
package app.channel;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.PlaybackController;

import app.util.ListUtils;
import app.api.ChannelGroups;
import app.api.EpgCache;
import app.cast.DeviceInfo;
import app.cast.DismissListener;
import app.cast.FocusState;
import app.cast.PlayerConstants2;
import app.group.EpgAdapter;
import app.group.GroupListAdapter;
import app.group.MyChannelAdapter;
import app.group.SelectionFocusListener;
import dialog.PasswordDialogBuilder;
import androidx.lifecycle.ViewModelProvider;
import app.view.ViewHelper;
import session.AppSession;
import strings.StringDecoder;
import app.live.LiveViewModel;

/**
 * Listens for keys on the menu container and the search field, and its onKey also receives the ids
 * of group, channel and EPG item views.
 */
public class LiveFragment extends Fragment implements View.OnKeyListener {
    /**
     * Tag used by most log calls in the class; onStart, onPause and sortGroupChannels use their
     * own tag strings.
     */
    public static final String logTag = StringDecoder.getString("", "");
    public VerticalGridView groupGrid;
    public VerticalGridView channelGrid;
    public GroupListAdapter groupAdapter;
    public MyChannelAdapter channelAdapter;
    /**
     * Always true and passed as-is to every EpgAdapter created in loadEpg.
     */
    public final boolean epgEnabled = true;
    /**
     * Static, and each constructor replaces it, so postSelectGroupMessage always goes through the
     * handler of the most recently constructed fragment.
     */
    public static FragmentHandler handler;
    /**
     * Counts the favorites-group hints shown on DPAD_RIGHT; static, so the
     * PlayerConstants2.favoriteHintLimit cap holds for all instances together.
     */
    public static int favoriteHintCount = 0;
    /**
     * Counts the restricted-group toasts shown by showChannels, capped by
     * PlayerConstants2.restrictedHintLimit and shared by all instances.
     */
    public static int restrictedHintCount = 0;
    public View rootView;
    /**
     * EPG item last played by playEpgProgram, used to put focus back on it when DPAD_RIGHT leaves
     * a channel; loadEpg nulls it because a new adapter replaces those views.
     */
    public View lastFocusedView = null;
    public FocusState focusState;
    public ExpandableListView epgList;
    public EpgAdapter epgAdapter;
    public boolean isStarted = false;

    /**
     * Holds a copy of every group in ChannelGroups.groupsById, not only favorites; its sorted keys
     * define the group positions that scrollToGroup computes.
     */
    public final HashMap<Integer, Group> favoriteGroups = new HashMap<>();

    public RelativeLayout liveMenu;
    public View searchView;
    public EditText et;
    public LiveViewModel viewModel;
    public boolean ident = false;

    /**
     * Channels of the group now on screen; playChannelAt and switchChannel index into it, so its
     * order must match the channel adapter.
     */
    public final ArrayList<ChannelBean> channelList = new ArrayList<>();
    /**
     * 0,none
     * 1,first item
     * 2,last item
     */
    public int pendingAction = 0;
    /**
     * True while switchChannel waits for a group change to finish, which blocks further switching;
     * each exit of showChannels clears it, and loadGroupChannels clears it when the group is not
     * found.
     */
    public Boolean isRefreshing = false;
    /**
     * Set as soon as playEpgProgram gets a list and an item view, before the playback URL is
     * checked.
     */
    public boolean fromEpg = false;

    /**
     * Creating the fragment redirects the shared static handler to this instance.
     */
    public LiveFragment() {
        handler = new FragmentHandler(this, Looper.getMainLooper(), 3);
    }

    /**
     * Builds search results from ChannelGroups.channels with a case-insensitive substring match on
     * the display name, dropping channels whose level is exactly 18. For example, keyword "new"
     * keeps "News 24" and "NEWSLINE". An empty keyword yields an empty list, which makes
     * showChannels hide the channel and EPG columns. Nothing happens while ChannelGroups.channels
     * is null.
     */
    public static void filterChannels(LiveFragment fragment, String keyword) {
        if (ChannelGroups.channels != null) {
            ArrayList<ChannelBean> result = new ArrayList<>();
            if (!keyword.isEmpty()) {
                // The label lets the tag loop skip the whole channel as soon as one tag has
                // restricted access.
                outer:
                for (ChannelBean channel : ChannelGroups.channels) {
                    if (!channel.getName().getInit().toLowerCase().contains(keyword.toLowerCase()) || channel.getLevel() == 18) {
                        continue;
                    }
                    // 带受限标签的频道不出现在搜索结果中
                    for (ChannelBean.TagsBean tag : channel.getTags()) {
                        if (tag.isRestrictedAccess()) {
                            continue outer;
                        }
                    }
                    result.add(channel);
                }
            }
            Collections.sort(result, new SearchResultComparator());
            // The id -1000 is not positive, so the restricted checks in showChannels short-circuit
            // and never look up favoriteGroups for the search pseudo-group.
            fragment.currentGroupId = -1000;
            fragment.showChannels(result);
        }
    }

    /**
     * A click on the adapter's current group also mirrors the new expanded state into
     * currentGroupExpanded; any other group is only toggled in the list.
     */
    public static void toggleEpgGroup(LiveFragment fragment, ExpandableListView listView, int groupPosition) {
        int current = fragment.epgAdapter.currentGroup;
        if (groupPosition == current) {
            if (listView.isGroupExpanded(current)) {
                listView.collapseGroup(fragment.epgAdapter.currentGroup);
                fragment.epgAdapter.currentGroupExpanded = false;
            } else {
                listView.expandGroup(fragment.epgAdapter.currentGroup);
                fragment.epgAdapter.currentGroupExpanded = true;
            }
        } else if (listView.isGroupExpanded(groupPosition)) {
            listView.collapseGroup(groupPosition);
        } else {
            listView.expandGroup(groupPosition);
        }
    }

    /**
     * 回看 EPG 节目
     *
     * @return 没有处理时返回 true
     */
    public static boolean playEpgProgram(LiveFragment fragment, View itemView, int groupPosition, int childPosition, int channelIndex) {
        // Replays a past program from the EPG. Returns true when nothing was started: no list, no
        // item view, no EpgBean tag, or an empty playback URL. Returns false after the playback
        // message has been sent.
        ExpandableListView listView = fragment.epgList;
        boolean notHandled = true;
        if (listView != null && itemView != null) {
            fragment.fromEpg = true;
            // Each EPG child view carries its EpgBean as the default tag and the channel id under
            // R.id.chid; both tags must be set by the adapter, or the casts fail.
            EpgBeans.EpgBean program = (EpgBeans.EpgBean) itemView.getTag();
            if (program != null) {
                String playbackUrl = program.getPlaybackUrl();
                if (playbackUrl != null && !playbackUrl.equals("")) {
                    PlaybackController controller = PlaybackController.instance;
                    // The live stream is stopped, the player reset and the controller state
                    // cleared before the playback request is sent, so the new URL does not start
                    // over the old stream.
                    controller.stopPlayback();
                    controller.player.reset();
                    controller.clearState();
                    fragment.epgList.setSelectedChild(groupPosition, childPosition, true);
                    Message message = new Message();
                    message.what = 80;
                    Bundle bundle = new Bundle();
                    int chid = (Integer) itemView.getTag(R.id.chid);
                    ChannelBean channel = (ChannelBean) ChannelGroups.channelsById.get(chid);
                    // A channel id missing from channelsById still plays, with a default name and
                    // level 0 in the bundle.
                    String channelName = channel == null ? StringDecoder.getString("", "") : channel.getName().getInit();
                    int level = channel == null ? 0 : channel.getLevel();
                    bundle.putInt(StringDecoder.getString("", ""), chid);
                    bundle.putInt(StringDecoder.getString("", ""), level);
                    bundle.putString(StringDecoder.getString("", ""), program.getId());
                    bundle.putString(StringDecoder.getString("", ""), playbackUrl);
                    bundle.putString(StringDecoder.getString("", ""), channelName);
                    bundle.putString(StringDecoder.getString("", ""), program.getName());
                    bundle.putString(StringDecoder.getString("", ""), Constants.VIDEO_TYPE.BSPALYBACK.name());
                    bundle.putString(StringDecoder.getString("", ""), FocusState.CHANNEL.name());
                    message.setData(bundle);
                    // Message 80 carries the channel id, level, program id, URL, names, video type
                    // and focus name to the activity handler, which starts playback.
                    Spark.handler.sendMessage(message);
                    // The static selected id lets the adapter highlight the playing program on
                    // redraw; selectChannel and toggleFavorite reset it to an empty string.
                    EpgAdapter.selectedEpgId = program.getId();
                    fragment.epgAdapter.notifyDataSetChanged();
                    // Focus is recorded as EPG and the clicked view remembered, so a later move
                    // back to the EPG lands on this program.
                    fragment.setFocusState(FocusState.EPG);
                    fragment.lastFocusedView = itemView;
                    notHandled = false;
                }
            }
        }
        return notHandled;
    }

    /**
     * Inflates the menu, wires key, text and focus listeners, and sizes the channel column from
     * the group column.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live, null);
        // The view model is scoped to the activity, so the current channel and programs set here
        // are shared with other screens of that activity.
        viewModel = new ViewModelProvider(getActivity()).get(LiveViewModel.class);
        this.liveMenu = rootView.findViewById(R.id.live_menu);
        liveMenu.setOnKeyListener(this);
        this.groupGrid = rootView.findViewById(R.id.vg_group);
        groupGrid.setAnimation(null);

        this.epgList = rootView.findViewById(R.id.epg_listview);
        epgList.setItemsCanFocus(true);

        this.channelGrid = rootView.findViewById(R.id.rv_channel);
        channelGrid.setItemAnimator(null);
        this.et = rootView.findViewById(R.id.group_ch_search);
        this.searchView = rootView.findViewById(R.id.grouch_ch_search_v);
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et.setOnKeyListener(this);
        et.addTextChangedListener(new ChannelSearchWatcher(3, this));
        et.setOnFocusChangeListener(new SelectionFocusListener(6, this));

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) groupGrid.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) channelGrid.getLayoutParams();
        // The channel column is 420/335 of the group column's layout width, multiplied before
        // dividing to keep integer precision: 335 becomes 420, and the wide layout adds a quarter,
        // giving 525.
        lp2.width = lp1.width * 420 / 335;
        if (PlayerConstants2.wideLayout) lp2.width += lp2.width / 4;
        channelGrid.setLayoutParams(lp2);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    /**
     * Groups are built here only if they are already loaded; otherwise a later setupGroups call
     * does the work, which is allowed once isStarted is true.
     */
    @Override
    public final void onStart() {
        Log.i(StringDecoder.getString("", ""), StringDecoder.getString("", ""));
        super.onStart();
        this.isStarted = true;
        if (ChannelGroups.groupsById != null && !ChannelGroups.groupsById.isEmpty()) setupGroups();
    }

    /**
     * Selects the group at an adapter position. The old highlight is cleared, the grid scrolls,
     * and the new view is highlighted only if its holder already exists; an off-screen row stays
     * unhighlighted. Spark.groupType follows the group, then the selection message is posted.
     */
    public final void selectGroup(int position) {
        currentGroupId = groupAdapter.groupIds.get(position);
        //刷新 view
        if (groupAdapter.selectedView != null) {
            groupAdapter.selectedView.setSelected(false);
            groupAdapter.selectView(currentGroupId, null);
        }
        groupGrid.smoothScrollToPosition(position);
        View view = null;
        RecyclerView.ViewHolder holder = groupGrid.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            view = holder.itemView;
        }
        Log.i(logTag, StringDecoder.getString("", "") + view + StringDecoder.getString("", "")
                + currentGroupId + StringDecoder.getString("", "") + position);
        if (view != null) {
            view.setSelected(true);
            groupAdapter.selectView(currentGroupId, view);
        }
        if (ChannelGroups.groupsById != null && ChannelGroups.groupsById.get(currentGroupId) != null) {
            Spark.groupType = ChannelGroups.groupsById.get(currentGroupId).type;
        }
        postSelectGroupMessage();
    }

    public final void selectChannel(Boolean playfirst, ChannelBean channel) {
        // The EPG id is computed before any branch because both the EPG reload and the program
        // lookup below use it.
        int epgid = EpgCache.getEpgId(channel);
        // With playfirst on a channel other than the current one, the EPG is reloaded and no
        // source check is made here. Otherwise a channel without a first source address is
        // ignored, and the EPG highlight is cleared.
        if (playfirst && currentChid != channel.getChid()) {
            currentChid = channel.getChid();
            loadEpg(epgid);
        } else {
            if (channel.getSources() == null || channel.getSources().isEmpty() || channel.getSources().get(0).getAddress() == null)
                return;
            if (epgAdapter != null) {
                EpgAdapter.selectedEpgId = "";//default nothing is selected
                epgAdapter.notifyDataSetChanged();
            }
        }
        // The view model gets the first cached program as current and the second, if any, as next;
        // both are null when the EPG map or the program list is missing.
        if (EpgCache.getEpgMap(epgid) != null) {
            ArrayList<EpgBeans.EpgBean> programs;
            programs = EpgCache.getCurrentPrograms(epgid);
            if (programs != null) {
                viewModel.currentProgram.setValue(programs.get(0));
                if (programs.size() > 1) {
                    viewModel.nextProgram.setValue(programs.get(1));
                } else {
                    viewModel.nextProgram.setValue(null);
                }
            } else {
                viewModel.currentProgram.setValue(null);
                viewModel.nextProgram.setValue(null);
            }
        } else {
            viewModel.currentProgram.setValue(null);
            viewModel.nextProgram.setValue(null);
        }

        // Playback and channel focus happen only when the first source has a non-empty address,
        // but the view model's current channel is updated in every case that reaches this point.
        String url = channel.getSources() == null || channel.getSources().isEmpty() ? null : channel.getSources().get(0).getAddress();
        if (url != null && !url.equals("")) {
            playChannel(channel);
            setFocusState(FocusState.CHANNEL);
        }
        viewModel.currentChannel.setValue(channel);
    }

    /**
     * Moves the group grid to a group id, computing the position as that id's rank among the
     * sorted keys of favoriteGroups, the same order setupGroups gives the adapter. For keys {-5,
     * -3, 1, 2} and id 1 the position is 2. An id that is not present yields ids.length. Only acts
     * while the grid is visible.
     */
    public final void scrollToGroup(int groupId) {
        View view = groupGrid;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            HashMap<Integer, Group> groups = this.favoriteGroups;
            if (groups == null) {
                return;
            }
            Integer[] ids = groups.keySet().toArray(new Integer[0]);
            // 只有不含 null 的时候才排序
            boolean hasNull = false;
            for (Integer id : ids) {
                if (id == null) {
                    hasNull = true;
                    break;
                }
            }
            // A null key would make Arrays.sort throw, so the keys are sorted only when none is
            // null; otherwise they keep the map's own order.
            if (!hasNull) {
                Arrays.sort(ids);
            }
            int position = 0;
            for (int i = 0; i < ids.length && ids[i].intValue() != groupId; i++) {
                position++;
            }
            View selected = groupAdapter.selectedView;
            if (selected != null) {
                selected.setSelected(false);
            }
            GroupListAdapter adapter = groupAdapter;
            adapter.canFocus = true;
            ViewHelper.scrollToPosition(groupGrid, adapter, position);
        }
    }

    /**
     * load from group->channel
     */
    public final void loadGroupChannels(int groupid) {
        // Shows the channels of a group id via showChannels, which clears isRefreshing itself.
        // When the group or its channel list is missing, nothing is shown and only the flag is
        // cleared here.
        if (ChannelGroups.groupsById != null) {
            Group group;
            if ((group = ChannelGroups.groupsById.get(groupid)) != null) {
                List<ChannelBean> chs = group.channnels;
                if (chs != null) {
                    currentGroupId = groupid;
                    showChannels(chs);
                    return;
                }
            }
        }
        isRefreshing = false;
    }

    /**
     * Returns the adapter position of the highlighted group row, or 0 when no adapter or
     * highlighted view exists.
     */
    public final int getSelectedGroupPosition() {
        View view;
        if (groupAdapter != null && (view = groupAdapter.selectedView) != null) {
            return groupGrid.getChildViewHolder(view).getAbsoluteAdapterPosition();
        }
        return 0;
    }

    /**
     * Channel id last loaded by selectChannel with playfirst; static, so it is shared across
     * instances.
     */
    public static int currentChid = 0;

    /**
     * Decides during channel switching whether the group at a position is passed over: id -3,
     * groups not yet loaded, restricted groups, missing groups and groups with no channels all
     * return true. A usable group returns false and becomes currentGroupId as a side effect.
     */
    public final boolean shouldSkipGroup(int position) {
        Integer groupid = groupAdapter.groupIds.get(position);
        int id = groupid;
        Log.i(logTag, ListUtils.concat("", "", new StringBuilder(), id));
        if (id == -3) return true;
        if (ChannelGroups.groupsById == null) {
            Log.i(logTag, StringDecoder.getString("", ""));
            return true;
        }
        if (this.favoriteGroups != null && this.favoriteGroups.get(groupid) != null) {
            Group group = this.favoriteGroups.get(groupid);
            Objects.requireNonNull(group);
            if (group.restrictedAccess) return true;
        }

        Group group = ChannelGroups.groupsById.get(groupid);
        Log.i(logTag, StringDecoder.getString("", "") + group);
        if (group == null) {
            return true;
        }
        Log.i(logTag, StringDecoder.getString("", "") + group.channnels);
        List<ChannelBean> channnels = group.channnels;
        if (channnels != null && !channnels.isEmpty()) {
            currentGroupId = id;
            Log.i(logTag, StringDecoder.getString("", ""));
            return false;
        }
        return true;
    }

    /**
     * Id of the shown group; -1000 marks search results, -5 and -3 get special handling, and only
     * positive ids are checked for restricted access in showChannels.
     */
    public int currentGroupId = 0;

    /**
     * Rebuilds the group column from ChannelGroups.groupsById and selects the group with the
     * smallest id. It returns early before onStart, or when the current adapter already holds
     * equal content, since map equality compares entries whatever the map type.
     */
    public final void setupGroups() {
        if (!isStarted) {
            Log.i(logTag, StringDecoder.getString("", ""));
            return;
        }

        if (groupGrid.getAdapter() != null && groupAdapter.groups.equals(ChannelGroups.groupsById)) return;
        this.favoriteGroups.clear();

        if (ChannelGroups.groupsById != null) {
            favoriteGroups.putAll(ChannelGroups.groupsById);
        }

        HashMap<Integer, Group> favoriteGroup = this.favoriteGroups;

        ChannelEventHandler searchCategoryHandler = new ChannelEventHandler(this, 1);
        GroupListAdapter adapter = new GroupListAdapter();
        LinkedHashMap<Integer, Group> groups = new LinkedHashMap<>();
        adapter.groups = groups;
        ArrayList<Integer> groupIds = new ArrayList<>();
        adapter.groupIds = groupIds;
        adapter.canFocus = true;
        adapter.pending = false;
        adapter.focusHighlighter = searchCategoryHandler;

        // The adapter gets an ordered copy plus ids sorted ascending, so an adapter position
        // equals the rank of the group id, which scrollToGroup and switchChannel rely on.
        groups.putAll(favoriteGroup);
        Set<Integer> sets = groups.keySet();
        List<Integer> ids = new ArrayList<>(sets);
        groupIds.addAll(ids);
        Collections.sort(groupIds);
        groupAdapter = adapter;

        groupGrid.setAdapter(groupAdapter);

        // 前提是群组不为空，否则结束更新
        if (this.favoriteGroups == null || this.favoriteGroups.size() == 0) {
            Log.i(logTag, StringDecoder.getString("", ""));
            return;
        }
        if (groupGrid.getVisibility() == View.GONE) {
            groupGrid.setVisibility(View.VISIBLE);
        }
        // 取出分组的所有 id，并做排序
        Set<Integer> ids2 = this.favoriteGroups.keySet();
        Integer[] groupidSrcList = ids2.toArray(new Integer[ids2.size()]);
        if (groupidSrcList == null || groupidSrcList.length <= 0) {
            return;
        }
        boolean hasNull = false;
        for (int i = 0; i < groupidSrcList.length; i++) {
            if (groupidSrcList[i] == null) {
                hasNull = true;
                break;
            }
        }
        if (!hasNull) {
            Arrays.sort(groupidSrcList);
        }
        // The smallest id is selected first; for ids {-5, -3, 2, 7} that is -5.
        int selectid = groupidSrcList[0];
        this.currentGroupId = selectid;
        postSelectGroupMessage();
    }

    /**
     * Removing queued messages with what 2 first means that, during fast scrolling, only the
     * latest group id (sent as arg1) reaches the handler.
     */
    public final void postSelectGroupMessage() {
        handler.removeMessages(2);
        Message msg = Message.obtain(handler, 2, currentGroupId, 0);
        handler.sendMessage(msg);
    }

    /**
     * Out-of-range indices are ignored; playfirst is false, so the channel plays only if it has a
     * first source address.
     */
    public final void playChannelAt(int index) {
        if (index >= this.channelList.size() || index < 0) return;
        ChannelBean channel = this.channelList.get(index);
        Log.i(logTag, ListUtils.concat("", "", new StringBuilder(), index));
        if (channel != null) {
            selectChannel(false, channel);
        }
    }

    /**
     * Moves one channel up or down within channelList and crosses into the neighbouring usable
     * group at either end. If the current channel is not in the list, indexOf gives -1: "next"
     * then plays index 0, and "previous" goes straight to the group search. Groups wrap modulo the
     * count: with 5 groups at position 3, "next" tries 4, 0, 1, 2 and "previous" tries 2, 1, 0, 4.
     * pendingAction tells showChannels to play the first or last channel of the new group.
     */
    public final void switchChannel(boolean next) {
        if (isRefreshing || groupAdapter == null) return;
        int index = channelList.indexOf(AppSession.getInstance().currentChannel);
        if (next ? index + 1 < channelList.size() : index > 0) {
            playChannelAt(next ? index + 1 : index - 1);
            return;
        }
        int count = groupAdapter.getItemCount();
        int position = getSelectedGroupPosition();
        for (int i = 1; i < count; i++) {
            int target = next ? (position + i) % count : (position - i + count) % count;
            if (!shouldSkipGroup(target)) {
                isRefreshing = true;
                pendingAction = next ? 1 : 2;
                selectGroup(target);
                return;
            }
        }
    }

    /**
     * Channels of level 18 or more need the parental password unless Spark.parentalUnlocked is
     * set. isDialogShowing stops a second dialog from opening while one is already shown. Without
     * the lock, the group id is stored in the session before playback starts.
     */
    public final void playChannel(ChannelBean channel) {
        if (channel.getSources() == null || channel.getSources().isEmpty())
            return;
        if (!Spark.parentalUnlocked && channel.getLevel() >= 18) {
            if (!isDialogShowing) {
                isDialogShowing = true;
                PasswordDialogBuilder builder;
                builder = new PasswordDialogBuilder(getContext());
                builder.listener = new RestrictedDialogListener(this, channel);
                Dialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.setOnDismissListener(new DismissListener(1, this));
            }

            return;
        }
        AppSession.getInstance().groupId = currentGroupId;
        AppSession.getInstance().play(channel, Boolean.TRUE, 0, FocusState.CHANNEL.name());
    }

    /**
     * Puts a channel list on screen and finishes any pending group switch. Empty input and locked
     * restricted groups hide the channel and EPG columns and send focus back to the groups if a
     * channel or EPG view had it. Each return path clears isRefreshing.
     */
    public final void showChannels(List<ChannelBean> channelsrc) {
        if (channelGrid == null) {
            isRefreshing = false;
            StringDecoder.getString("", "");
            return;
        }
        if (channelsrc == null || channelsrc.isEmpty()) {
            if (channelAdapter != null) {
                View view = channelAdapter.focusedView;
                if (view != null && view.hasFocus()) {
                    setFocusState(FocusState.GROUP);
                } else {
                    if (lastFocusedView != null && lastFocusedView.hasFocus())
                        setFocusState(FocusState.GROUP);
                }
            } else {
                if (lastFocusedView != null && lastFocusedView.hasFocus())
                    setFocusState(FocusState.GROUP);
            }
            channelGrid.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);
            isRefreshing = false;
            return;
        }
        channelList.clear();
        channelList.addAll(channelsrc);
        // Entering a non-restricted group drops an earlier restricted unlock, refreshes the group
        // row and sends message 83. This runs before the locked check, so returning to a
        // restricted group asks for unlocking again. Both checks expect currentGroupId to be a key
        // of favoriteGroups.
        if (Spark.restrictedUnlocked && this.currentGroupId > 0 && !this.favoriteGroups.get(currentGroupId).restrictedAccess) {
            Spark.restrictedUnlocked = false;
            int selectedPosition = getSelectedGroupPosition();
            groupAdapter.notifyItemChanged(selectedPosition);
            Spark.handler.sendEmptyMessage(83);
        }
        if (!Spark.restrictedUnlocked && this.currentGroupId > 0 && this.favoriteGroups.get(currentGroupId).restrictedAccess) {
            if (channelAdapter != null) {
                View view = channelAdapter.focusedView;
                if (view != null && view.hasFocus()) {
                    setFocusState(FocusState.GROUP);
                } else {
                    if (lastFocusedView != null && lastFocusedView.hasFocus())
                        setFocusState(FocusState.GROUP);
                }
            } else {
                if (lastFocusedView != null && lastFocusedView.hasFocus())
                    setFocusState(FocusState.GROUP);
            }
            channelGrid.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);
            // The toast is limited by the shared static counter, so after restrictedHintLimit
            // displays the group is hidden silently.
            if (restrictedHintCount < PlayerConstants2.restrictedHintLimit) {
                restrictedHintCount++;
                Spark.showToast(R.string.Click_Restricted_Group);
            }

            isRefreshing = false;
            Log.i(logTag, StringDecoder.getString("", ""));
            return;
        }
        try {
            // Sorting happens before the adapter is filled, so the adapter and channelList keep
            // the same order. A new adapter is created once; later calls reuse it and post a focus
            // restore after the data change.
            sortGroupChannels();
            if (channelAdapter == null) {
                MyChannelAdapter adapter = new MyChannelAdapter(currentGroupId, new ChannelEventHandler(this, 2), channelList);
                channelAdapter = adapter;
                channelGrid.setAdapter(adapter);
                channelAdapter.eventHandler = new ChannelEventHandler(this, 3);
            } else {
                MyChannelAdapter adapter = channelAdapter;
                adapter.setFocusedView(null);
                adapter.categoryId = currentGroupId;
                adapter.channels.clear();
                adapter.channels.addAll(channelList);
                adapter.notifyDataSetChanged();
                channelGrid.post(new FocusRunnable(this, 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channelGrid.getVisibility() == View.GONE) {
            channelGrid.setVisibility(View.VISIBLE);
        }

        // The EPG shown is always the first channel's. Message 142 carries its current and, if
        // present, next program; with no cached programs the message is sent without data.
        ChannelBean ch = this.channelList.get(0);
        int selectedEpgId = EpgCache.getEpgId(ch);
        loadEpg(selectedEpgId);
        HashMap map = EpgCache.getEpgMap(selectedEpgId);
        Message msg = new Message();
        if (map != null) {
            ArrayList<EpgBeans.EpgBean> epgs = EpgCache.getCurrentPrograms(selectedEpgId);
            if (epgs != null) {
                Bundle bd = new Bundle();
                bd.putSerializable(DeviceInfo.currentProgramKey, (Serializable) epgs.get(0));
                if (epgs.size() > 1)
                    bd.putSerializable(DeviceInfo.nextProgramKey, (Serializable) epgs.get(1));
                msg.setData(bd);
            }
        }
        msg.what = 142;
        Spark.handler.sendMessage(msg);

        // A group change started by switchChannel ends by playing the first channel (action 1) or
        // the last channel (action 2), and the action is then reset.
        if (pendingAction == 1) {//first item
            playChannelAt(0);
        } else if (pendingAction == 2) {//last item
            playChannelAt(channelList.size() - 1);
        }
        isRefreshing = false;
        pendingAction = 0;
    }

    /**
     * Moves focus into the channel column, keeping the group row highlighted. The posted focus
     * task is used when a channel view is remembered; otherwise requestEpgFocus posts another one.
     */
    public final void focusChannelList() {
        setFocusState(FocusState.CHANNEL);
        this.groupAdapter.canFocus = false;
        if (this.groupAdapter.selectedView != null) this.groupAdapter.selectedView.setSelected(true);
        if (this.channelAdapter.focusedView != null) {
            channelGrid.post(new FocusRunnable(this, 1));
        } else {
            requestEpgFocus();
        }
    }

    public final void requestEpgFocus() {
        if (channelAdapter != null && channelGrid != null) {
            channelGrid.post(new FocusRunnable(this, 3));
        }
    }

    /**
     * Rebuilds the EPG column for an EPG id. It stays hidden while the search field has focus,
     * when no EPG map is cached, when there are no groups, or when there is a single group with no
     * children. A new adapter and new listeners are attached on each successful call.
     */
    public final void loadEpg(int epgId) {
        Log.i(logTag, ListUtils.concat("", "", new StringBuilder(), epgId));
        // 这里应该是 不显示
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == R.id.group_ch_search) {
            epgList.setVisibility(View.GONE);
            return;
        }

        if (epgList == null) return;
        HashMap epgmap = EpgCache.getEpgMap(epgId);
        if (epgmap == null) {
            epgList.setVisibility(View.GONE);
            return;
        }

        lastFocusedView = null;
        try {
            this.epgAdapter = new EpgAdapter(epgmap, this, epgList, epgEnabled, epgId, new ChannelEventHandler(this, 0));
            if (epgAdapter.getGroupCount() == 0) {
                Log.i(logTag, StringDecoder.getString("", ""));
                epgList.setVisibility(View.GONE);
            } else if (epgAdapter.getGroupCount() != 1 || epgAdapter.getChildrenCount(0) != 0) {
                epgList.setAdapter(epgAdapter);
                if (epgList.getVisibility() == View.GONE) {
                    epgList.setVisibility(View.VISIBLE);
                }
                epgList.setGroupIndicator(null);
                epgList.setOnItemSelectedListener(new EpgItemSelectedListener(2, this));
                epgList.setOnGroupClickListener(new EpgGroupClickListener(this));
                epgList.setOnChildClickListener(new EpgChildClickListener(this, epgId));
            } else {
                Log.i(logTag, StringDecoder.getString("", ""));
                epgList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the focus column and enables focus on the group or channel adapter; disabling
     * canFocus is left to callers such as onKey.
     */
    public final void setFocusState(FocusState state) {
        Log.i(logTag, StringDecoder.getString("", "") + state);
        this.focusState = state;
        if (state == FocusState.GROUP) {
            if (this.groupAdapter != null) {
                this.groupAdapter.canFocus = true;
            }
        } else if (state == FocusState.CHANNEL) {
            if (this.channelAdapter != null) {
                this.channelAdapter.canFocus = true;
            }
        }
    }

    /**
     * Only group -3 is sorted, by ChannelNameComparator; other groups keep the order they were
     * loaded in.
     */
    public final void sortGroupChannels() {
        if (currentGroupId == -3) {
            Log.i(StringDecoder.getString("", ""), StringDecoder.getString("", "") + channelList.size());
            Collections.sort(channelList, new ChannelNameComparator());
        }
    }

    // 收藏与取消收藏
    public final void toggleFavorite(ChannelBean channel, int position) {
        // Adds or removes a channel from favorites, kept as string ids in
        // ChannelGroups.favoriteIds, saved through AppUtils and reloaded with ChannelGroups.load.
        // Channels without a first source address are ignored, and channels of level 18 or more
        // cannot be added.
        if (channel.getSources() == null || channel.getSources().size() == 0 || channel.getSources().get(0).getAddress() == null)
            return;
        if (epgAdapter != null) {
            EpgAdapter.selectedEpgId = "";
            epgAdapter.notifyDataSetChanged();
        }
        int chid = channel.getChid();
        if (ChannelGroups.favoriteIds.contains(chid + "")) {
            Toast.makeText(getContext(), channel.getName().getInit() + " " + getContext().getString(R.string.remove_fav), Toast.LENGTH_SHORT).show();
            ChannelGroups.favoriteIds.remove(chid + "");
            AppUtils.saveStrings(StringDecoder.getString("", ""), ChannelGroups.favoriteIds);

            ChannelGroups.load();
            // When viewing group -5, the reloaded list replaces the adapter data and focus returns
            // to the same position 300 ms later. If the list becomes empty, message 111 is sent
            // and showChannels is reached with an empty list, which hides the column.
            if (this.currentGroupId == -5) {
                Group group = ChannelGroups.groupsById.get(-5);
                List<ChannelBean> channelList1 = group.channnels;
                if (channelList1 == null || channelList1.isEmpty()) {
                    Spark.handler.sendEmptyMessage(111);
                    this.loadGroupChannels(-5);
                    return;
                }
                this.sortGroupChannels();
                MyChannelAdapter adapter = this.channelAdapter;
                adapter.setFocusedView(null);
                adapter.categoryId = currentGroupId;
                adapter.channels.clear();
                adapter.channels.addAll(channelList1);
                adapter.notifyDataSetChanged();
                this.channelGrid.postDelayed(new FocusPositionTask(this, position, channelList1, 6), 300);
            } else {
                channelAdapter.notifyItemChanged(position);
            }
        } else {
            if (channel.getLevel() >= 18) return;

            Toast.makeText(getContext(), channel.getName().getInit() + " " + getContext().getString(R.string.favorited), Toast.LENGTH_SHORT).show();
            ChannelGroups.favoriteIds.add(chid + "");
            AppUtils.saveStrings(StringDecoder.getString("", ""), ChannelGroups.favoriteIds);
            ChannelGroups.load();
            // After adding, the group adapter's maps are refilled in place and re-sorted without a
            // data change notice; only the toggled channel row is redrawn.
            this.favoriteGroups.clear();
            if (ChannelGroups.groupsById != null) {
                this.favoriteGroups.putAll(ChannelGroups.groupsById);

            }
            if (!this.favoriteGroups.isEmpty()) {
                LinkedHashMap<Integer, Group> groups = groupAdapter.groups;
                groups.clear();
                groups.putAll(favoriteGroups);
                Set<Integer> sets = groups.keySet();
                ArrayList<Integer> groupIds = groupAdapter.groupIds;
                groupIds.clear();
                groupIds.addAll(new ArrayList<>(sets));
                Collections.sort(groupIds);
            }
            channelAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Routes key events by the id of the view that received them. Column moves react only to the
     * first ACTION_DOWN, not to repeats, and return true to consume the key. BACK is always
     * consumed.
     */
    @Override
    public final boolean onKey(View v, int keycode, KeyEvent event) {
        Log.i(logTag, StringDecoder.getString("", "") + event + StringDecoder.getString("", "") + v);
        int identifier = v.getId();
        boolean firstKeyDown = (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN);
        if (firstKeyDown) {
            // In the group column, RIGHT enters the channel column when it is visible. Otherwise,
            // on the favorites group (tag -5) it shows a hint a limited number of times. LEFT or
            // BACK returns focus to the live tab of the activity menu.
            if (identifier == R.id.group_item) {
                if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Log.i(logTag, StringDecoder.getString("", ""));
                    if (channelGrid != null && channelGrid.getVisibility() == View.VISIBLE) {
                        Log.i(logTag, StringDecoder.getString("", ""));
                        focusChannelList();
                    } else if (channelGrid == null || channelGrid.getVisibility() == View.GONE) {
                        Log.i(logTag, StringDecoder.getString("", ""));
                        if (this.groupAdapter.selectedView != null && this.groupAdapter.selectedView.getTag() != null && (Integer) this.groupAdapter.selectedView.getTag() == -5 && favoriteHintCount < PlayerConstants2.favoriteHintLimit) {
                            favoriteHintCount++;
                            Spark.showToast(R.string.Fav_channel);
                        }
                    }
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_BACK) {
                    this.groupAdapter.canFocus = false;
                    Spark spark = (Spark) getActivity();
                    spark.setMenuFocus(true);
                    ViewHelper.requestFocus(spark.liveTab);
                    spark.liveTab.setChecked(true);
                    // Clearing focusState makes restoreFocus fall back to GROUP later.
                    focusState = null;
                    return true;
                } else {
                    return false;
                }
            }
            else if (identifier == R.id.group_ch_search) {
                if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (channelGrid != null && channelGrid.getVisibility() != View.GONE) {
                        StringDecoder.getString("", "");
                        focusChannelList();
                    }
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_BACK) {
                    Spark spark = (Spark) getActivity();
                    if (spark != null) {
                        spark.setMenuFocus(true);
                        ViewHelper.requestFocus(spark.liveTab);
                        spark.liveTab.setChecked(true);
                    }

                    return true;
                }

            }
            // EPG 列表操作
            else if (identifier == R.id.epg_day_item || identifier == R.id.epg_item || identifier == R.id.epg_item_1line) {
                // Leaving the EPG goes back to the channel column; RIGHT is consumed so focus
                // cannot move past the EPG, and CENTER/ENTER clicks the selected row, reaching the
                // child click listener set in loadEpg.
                if (keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_BACK) {
                    if (lastFocusedView != null)
                        lastFocusedView.setSelected(false);
                    if (channelGrid != null) {
                        setFocusState(FocusState.CHANNEL);
                        if (channelAdapter != null && channelGrid != null && channelAdapter.focusedView != null)
                            channelGrid.post(new FocusRunnable(this, 2));
                    }
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_CENTER || keycode == KeyEvent.KEYCODE_ENTER) {
                    this.epgList.performItemClick(v, epgList.getSelectedItemPosition(), 0);
                    return true;
                } else {
                    return false;
                }
            }
            else if (identifier == R.id.channel_item_content) {
                if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT || keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == KeyEvent.ACTION_UP) return true;
                }

                // From a channel, RIGHT enters the EPG at the last played program or, failing
                // that, at the first visible row.
                if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {//在channel按右，切换focus到epg list
                    if (this.epgList != null && epgList.getVisibility() != View.GONE) {
                        setFocusState(FocusState.EPG);
                        this.channelAdapter.canFocus = false;
                        // update selected view
                        if (lastFocusedView != null) {
                            ViewHelper.requestFocus(lastFocusedView);
                        } else {
                            View view = this.epgList.getChildAt(0);
                            if (view != null) {
                                ViewHelper.requestFocus(view);
                            }
                        }
                    }
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_BACK) {
                    this.channelAdapter.canFocus = false;
                    setFocusState(FocusState.GROUP);
                    if (this.groupAdapter != null) {
                        ViewHelper.requestFocus(groupAdapter.selectedView);
                    }

                    return true;
                }
            }
        }

        // ENTER in the search field hides the soft keyboard on key up and keeps focus there; both
        // down and up are consumed.
        if (identifier == R.id.group_ch_search && keycode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                View view = et;
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(StringDecoder.getString("", ""));
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ViewHelper.requestFocus(et);
            }
            return true;
        }


        // 其他的始终要消耗点击事件
        if (identifier == R.id.group_item || identifier == R.id.channel_item_content || identifier == R.id.epg_day_item || identifier == R.id.epg_item || identifier == R.id.epg_item_1line) {
            // Repeated RIGHT presses on menu items are consumed so that holding the key cannot
            // carry focus out of the menu.
            if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getRepeatCount() > 0) return true;
        }


        // menu 点击显示 和 back 键消耗问题
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // BACK is consumed on every event, but message 100 is sent only on its first press and
            // only when the menu is closed and the navigation bar is not showing.
            if (firstKeyDown) {
                boolean navigationIsShow = AppUtils.isNavigationShowing(getContext());
                if (!Spark.menuOpen && !navigationIsShow) {
                    Spark.handler.sendEmptyMessage(100);
                }
            }
            return true;
        }
        Log.i(logTag, StringDecoder.getString("", ""));
        return false;
    }

    /**
     * Set when the password dialog opens in playChannel so repeated attempts do not stack dialogs.
     */
    public boolean isDialogShowing = false;
    public boolean focused;

    /**
     * Reapplies the recorded focus column, or GROUP when none is recorded.
     */
    public final void restoreFocus() {
        setFocusState(focusState != null ? focusState : FocusState.GROUP);
    }

    /**
     * Only logs before the standard pause handling.
     */
    @Override
    public final void onPause() {
        Log.i(StringDecoder.getString("", ""), StringDecoder.getString("", ""));
        super.onPause();
    }
}
