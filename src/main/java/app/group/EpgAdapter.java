/*
 * Two-level list of programme guide entries. Each group is a day key from the map, sorted
 * ascending, and its children are that day's programmes. The constructor works out the current day
 * and programme from device time plus AppUtils.timeOffset, then posts a task that expands that day
 * and selects that programme. Rows show a formatted date, or a time and name, and pass their key
 * events to the fragment.
 */
package app.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ctv.bin.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import app.channel.ChannelEventHandler;
import app.channel.LiveFragment;

public final class EpgAdapter extends BaseExpandableListAdapter {
    /**
     * Static, so the programme id it holds is shown as activated in every instance of this
     * adapter.
     */
    public static String selectedEpgId = "";
    /**
     * Maps each day key, in milliseconds, to that day's list of programmes.
     */
    public final HashMap epgMap;
    public final LiveFragment fragment;
    public final int epgId;
    public final ArrayList<Long> days = new ArrayList<>();
    public int currentGroup = 0;
    public boolean currentGroupExpanded = true;

    public EpgAdapter(HashMap epgMap, LiveFragment fragment, ExpandableListView listView, boolean epgEnabled, int epgId, ChannelEventHandler handler) {
        this.epgMap = epgMap;
        this.fragment = fragment;
        this.epgId = epgId;
        days.addAll(epgMap.keySet());
        Collections.sort(days);
        // Current time is shifted by the app's offset before it is compared with day and programme
        // times.
        long now = new Date().getTime() + AppUtils.timeOffset;
        // The last day whose key is not after now wins. For keys 1000, 2000 and 3000 with now at
        // 2500, the group is 1. If every day is in the future, group 0 stays.
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i) <= now) {
                currentGroup = i;
            }
        }
        // The same rule picks the latest programme that has started. With no days, getGroup is
        // null, the count is 0, and the child stays 0.
        int currentChild = 0;
        for (int i = 0; i < getChildrenCount(currentGroup); i++) {
            if (getChild(currentGroup, i).getTime() <= now) {
                currentChild = i;
            }
        }
        final int child = currentChild;
        // Expansion is posted so it runs once the view has taken this adapter. The check skips it
        // if another adapter has replaced this one or if there are no days.
        listView.post(() -> {
            if (listView.getExpandableListAdapter() == this && getGroupCount() > 0) {
                listView.expandGroup(currentGroup);
                listView.setSelectedChild(currentGroup, child, true);
            }
        });
    }

    @Override
    public final int getGroupCount() {
        return days.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        List list = getGroup(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public final List getGroup(int groupPosition) {
        // An out-of-range position gives null instead of throwing, and getChildrenCount turns that
        // into zero children.
        return groupPosition < days.size() ? (List) epgMap.get(days.get(groupPosition)) : null;
    }

    @Override
    public final EpgBeans.EpgBean getChild(int groupPosition, int childPosition) {
        return (EpgBeans.EpgBean) getGroup(groupPosition).get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Ids are plain positions, which change when content changes; hasStableIds returns false
        // to match.
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_day_item, parent, false);
        ((TextView) view.findViewById(R.id.epg_day)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(new Date(days.get(groupPosition))));
        // The fragment gets key events from day rows as well as programme rows.
        view.setOnKeyListener(fragment);
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_item, parent, false);
        EpgBeans.EpgBean program = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.epg_time)).setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(program.getTime())));
        ((TextView) view.findViewById(R.id.epg_name)).setText(program.getName());
        // The programme object, and epgId under R.id.chid, are stored on the row for code that
        // later handles this view.
        view.setTag(program);
        view.setTag(R.id.chid, epgId);
        // Objects.equals tolerates a null id. Only the programme matching the shared selected id
        // is activated, and a recycled row is cleared otherwise.
        view.setActivated(Objects.equals(program.getId(), selectedEpgId));
        view.setOnKeyListener(fragment);
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
