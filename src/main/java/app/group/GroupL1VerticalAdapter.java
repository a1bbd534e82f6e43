/*
 * Vertical list of first-level groups taken from a SparseArray keyed by group id, shown in
 * ascending id order. Binding the highlighted row also sends that group's child groups to the
 * fragment handler as message 2, so the next level follows the highlight. Row clicks go through
 * AdapterClickListener, which moves currentPosition to the clicked row and redraws it. That rebind
 * is what sends the message.
 */
package app.group;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import strings.StringDecoder;
import app.util.StringUtils;
import app.channel.FragmentHandler;
import org.bitspark.android.beans.GroupL1;

public final class GroupL1VerticalAdapter extends BaseListAdapter {

    public static final String TAG4 = StringDecoder.decode("", "");
    public final SparseArray<GroupL1> groups;
    /**
     * Sorted keys, so row n shows the group with the n-th smallest id.
     */
    public final Integer[] groupIds;
    public final FragmentHandler handler;
    /**
     * Row whose children were last sent; it is compared with currentPosition so the same selection
     * is not sent twice.
     */
    public int selectedPosition = 0;
    /**
     * Id of the row most recently bound, which need not be the highlighted row. notifyGroupChanged
     * reads it, which holds only because it is called while binding the highlighted row.
     */
    public int currentGroupId = 0;

    public GroupL1VerticalAdapter(SparseArray<GroupL1> sparseArray, FragmentActivity fragmentActivity, FragmentHandler handler) {
        super(11);
        Drawable drawable = fragmentActivity.getResources().getDrawable(org.bitspark.android.R.drawable.group_l1_bg);
        this.handler = handler;
        this.groups = sparseArray;
        Collection collection = new HashSet();
        for (int i = 0; i < sparseArray.size(); i++) {
            collection.add(sparseArray.keyAt(i));
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sparseArray.keyAt(i));
        }
        // Sorting fixes the order regardless of set iteration: keys 7, 2 and 5 give rows 2, 5 and
        // 7.
        this.groupIds = (Integer[]) collection.toArray(new Integer[collection.size()]);
        Arrays.sort(this.groupIds);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + this.groupIds.length);
    }

    public final void notifyGroupChanged() {
        // A still-pending message 2 is removed, so only the latest selection reaches the handler.
        this.handler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        // The selected group's groups field travels as a Serializable in the bundle.
        bundle.putSerializable(StringDecoder.decode("", ""), this.groups.get(this.currentGroupId).groups);
        message.setData(bundle);
        this.handler.sendMessage(message);
        // Recording the position stops the next rebind of the same row from sending again.
        this.selectedPosition = this.currentPosition;
    }

    @Override
    public int getItemCount() {
        // The count comes from the array; groupIds has the same length because SparseArray keys
        // are unique.
        return this.groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GroupL1ViewHolder viewHolder = (GroupL1ViewHolder) holder;
        boolean isSelected = (position == this.currentPosition);
        viewHolder.itemView.setSelected(isSelected);
        this.currentGroupId = this.groupIds[position];
        Log.i(TAG4, StringDecoder.decode("", "") + this.groups.size() + StringDecoder.decode("", "") + this.currentGroupId + StringDecoder.decode("", "") + this.groups.get(this.currentGroupId).name);
        String str = this.groups.get(this.currentGroupId).name;
        viewHolder.titleView.setText(str);
        viewHolder.titleView.setTag(this.currentGroupId);

        if (isSelected) {
            viewHolder.titleView.setTextColor(Color.WHITE);
            // A non-negative pendingPosition picks the focused background; otherwise the
            // last-focus background is used.
            if (this.pendingPosition >= 0) {
                viewHolder.titleView.setBackgroundResource(org.bitspark.android.R.drawable.dialog_btn_bg_focused);
            } else {
                viewHolder.titleView.setBackgroundResource(org.bitspark.android.R.drawable.dialog_btn_bg_last_focus);
            }
            // The message is sent only when the highlight has moved since the last send.
            if (this.selectedPosition != this.currentPosition) {
                notifyGroupChanged();
            }
        } else {
            // Unselected rows get a fixed text colour and the plain background, which resets
            // styling left on a recycled row.
            viewHolder.titleView.setTextColor(-1879048193);
            viewHolder.titleView.setBackgroundResource(org.bitspark.android.R.drawable.group_l1_bg);
        }
        // Kind 13 takes AdapterClickListener's default branch, which moves currentPosition to this
        // row and redraws the old and new rows.
        viewHolder.itemView.setOnClickListener(new AdapterClickListener(13, this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        GroupL1ViewHolder viewHolder = new GroupL1ViewHolder(StringUtils.inflate(viewGroup, R.layout.vod_group_l1_v_item, viewGroup, false));
        viewHolder.titleView = (TextView) viewHolder.itemView.findViewById(R.id.group_l1_v_name);
        return viewHolder;
    }
}
