/*
 * Backs a RecyclerView of top-level groups, with the keys of the given SparseArray sorted into an
 * array that maps row position to id. Each bind styles the row as current or not by comparing it
 * with currentPosition. The current row takes a focused or last-focus background depending on
 * pendingPosition. When the current position differs from the one last reported, sendGroupsMessage
 * posts a what=2 message whose Bundle carries that entry's groups to the FragmentHandler.
 */
package app.group;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.HashSet;

import org.bitspark.android.beans.GroupL1;

import app.util.StringUtils;
import app.channel.FragmentHandler;
import strings.StringDecoder;

public final class GroupL1Adapter extends BaseListAdapter {

    public final FragmentHandler handler;
    public final Integer[] groupIds;
    /**
     * Held by reference rather than copied, so changes to the caller's array show here, while
     * groupIds stays as built in the constructor.
     */
    public final SparseArray groupsL1;
    /**
     * Position last reported by sendGroupsMessage. Because it starts at 0, binding position 0 as
     * current the first time sends nothing.
     */
    public int lastSelected;
    /**
     * Overwritten on every bind with that row's id, so it names the most recently bound row, not
     * necessarily the current one.
     */
    public int selectedGroupId;

    static {
        StringDecoder.k("", "");
    }

    public GroupL1Adapter(SparseArray groupsL1, FragmentActivity activity, FragmentHandler handler) {
        super(1);
        this.lastSelected = 0;
        this.selectedGroupId = 0;

        int backgroundRes = org.bitspark.android.R.drawable.group_l1_bg;
        activity.getResources().getDrawable(backgroundRes);

        this.handler = handler;
        this.groupsL1 = groupsL1;

        HashSet idSet = new HashSet<Integer>();
        int i = 0;
        while (i < groupsL1.size()) {
            idSet.add(groupsL1.keyAt(i));
            StringDecoder.k("", "");
            StringDecoder.k("", "");
            groupsL1.keyAt(i);
            i++;
        }

        // Sorted ascending: keys 9, 2, 5 become [2, 5, 9], so position 0 binds group 2.
        this.groupIds = (Integer[]) idSet.toArray(new Integer[idSet.size()]);
        Arrays.sort(this.groupIds);
        Log.i(StringDecoder.k("", ""), StringDecoder.k("", "") + this.groupIds.length);
    }

    public final void sendGroupsMessage() {
        Handler h = handler;
        // Queued what=2 messages are dropped first, so only the latest selection's groups are
        // delivered.
        h.removeMessages(2);

        Message msg = new Message();
        msg.what = 2;

        Bundle bundle = new Bundle();
        // SparseArray.get returns null for a missing key, so selectedGroupId must be a key of
        // groupsL1 here or the next line throws.
        GroupL1 group = (GroupL1) this.groupsL1.get(this.selectedGroupId);
        bundle.putSerializable(StringDecoder.k("", ""), group.groups);

        msg.setData(bundle);
        h.sendMessage(msg);

        this.lastSelected = this.currentPosition;
    }

    @Override
    public final int getItemCount() {
        return groupsL1.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.i(parent, R.layout.vod_group_l1_item, parent, false);
        GroupL1Holder holder = new GroupL1Holder(view);
        holder.name = (TextView) view.findViewById(R.id.group_l1_name);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupL1Holder holder = (GroupL1Holder) viewHolder;

        boolean selected = position == this.currentPosition;
        if (selected) {
            int pendingPosition = this.pendingPosition;
        }

        holder.itemView.setSelected(selected);

        // This is set before the selected check below, so a sendGroupsMessage call made during
        // this bind reads this row's group.
        this.selectedGroupId = this.groupIds[position].intValue();
        int id = this.selectedGroupId;

        StringDecoder.k("", "");
        this.groupsL1.size();
        StringDecoder.k("", "");
        StringDecoder.k("", "");

        SparseArray arr = this.groupsL1;
        String groupName = ((GroupL1) arr.get(id)).name;
        String displayName = ((GroupL1) arr.get(id)).name;

        TextView name = holder.name;
        name.setText(displayName);
        name.setTag(Integer.valueOf(id));

        if (selected) {
            name.setTextColor(Color.WHITE);

            if (this.pendingPosition >= 0) {
                name.setBackgroundResource(org.bitspark.android.R.drawable.dialog_btn_bg_focused);
            } else {
                name.setBackgroundResource(org.bitspark.android.R.drawable.dialog_btn_bg_last_focus);
            }

            if (this.lastSelected != this.currentPosition) {
                this.sendGroupsMessage();
            }
        } else {
            // Non-current rows get semi-transparent white text and the plain group_l1_bg
            // background, which replaces any focus background left on a recycled view.
            name.setTextColor(-1879048193);
            name.setBackgroundResource(org.bitspark.android.R.drawable.group_l1_bg);
        }

        holder.itemView.setOnClickListener(new AdapterClickListener(12, this));
    }
}
