/*
 * Backs a RecyclerView of groups. The constructor copies the given SparseArray and sorts its keys,
 * so row position n shows the n-th smallest group id. Each bind sets the row's icon from the
 * group's lock and type fields, then styles the row by whether it is the adapter's
 * currentPosition. The current row gets white text and an underline, plus a scale animation when
 * pendingPosition is non-negative. The first time a position is bound as current, a what=3 message
 * with the group id and url goes to the FragmentHandler.
 */
package app.group;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ScaleAnimatorListener;

import app.util.StringUtils;
import app.channel.FragmentHandler;
import strings.StringDecoder;

public final class GroupAdapter extends BaseListAdapter {

    public static final String TAG;
    public final FragmentActivity activity;
    public final FragmentHandler handler;
    /**
     * Own copy of the entries passed to the constructor, keyed by group id; adding or removing
     * entries in the caller's array later does not change it.
     */
    public final SparseArray groups;
    /**
     * Group ids in ascending order, indexed by row position. Example: keys 7, 3, 12 give [3, 7,
     * 12], so position 1 binds group 7.
     */
    public final ArrayList groupIds;
    /**
     * Position for which the what=3 message was last sent. Because it starts at 0, a first bind
     * with currentPosition 0 posts no message.
     */
    public int selectedPosition;

    static {
        TAG = StringDecoder.k("", "");
    }

    public GroupAdapter(SparseArray groups, FragmentActivity activity, FragmentHandler handler) {
        super(2);
        this.groups = new SparseArray<>();
        this.groupIds = new ArrayList<>();
        this.selectedPosition = 0;
        this.activity = activity;
        this.handler = handler;

        // Copy groups into local map
        for (int i = 0; i < groups.size(); i++) {
            this.groups.put(groups.keyAt(i), (Group) groups.valueAt(i));
        }

        // Collect group IDs into a set
        HashSet idSet = new HashSet<Integer>();
        // The set drops repeated keys before sorting, so groupIds holds one entry per key and its
        // size matches getItemCount.
        for (int i = 0; i < groups.size(); i++) {
            idSet.add(groups.keyAt(i));
        }

        // Add to list and sort
        this.groupIds.addAll(idSet);
        Collections.sort(this.groupIds);
    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupItemHolder holder = (GroupItemHolder) viewHolder;

        boolean selected = position == this.currentPosition;
        if (selected) {
            int pendingPosition = this.pendingPosition;
        }

        holder.itemView.setSelected(selected);

        // The position is turned into a group id through the sorted list, and the map is then read
        // by that id, not by position.
        Integer groupId = (Integer) groupIds.get(position);
        int id = groupId.intValue();
        Log.i(TAG, StringDecoder.k("", "") + groups.size() + StringDecoder.k("", "") + id + StringDecoder.k("", "") + ((Group) groups.get(id)).name);

        // The shown text is the name with every match of the StringDecoder.k pattern removed; the
        // url is only used in the selection message.
        String groupName = ((Group) groups.get(id)).name.replaceAll(StringDecoder.k("", ""), "");
        String url = ((Group) groups.get(id)).url;

        ImageView icon = holder.icon;
        icon.setVisibility(View.VISIBLE);

        // A restricted group shows one of two lock images chosen by Spark.primaryLockIcon, even if
        // its type is -5. Otherwise type -5 gets the favourite image, and any other group hides
        // the icon with GONE.
        if (((Group) groups.get(id)).restrictedAccess) {
            if (Spark.primaryLockIcon) {
                icon.setImageResource(R.mipmap.group_type_lock_0);
            } else {
                icon.setImageResource(R.mipmap.group_type_lock_1);
            }
        } else if (((Group) groups.get(id)).type == -5) {
            icon.setImageResource(R.mipmap.group_type_favorite);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView name = holder.name;
        name.setText(groupName);
        name.setTag(groupId);

        ImageView underline = holder.underline;
        if (selected) {
            if (this.pendingPosition >= 0) {
                underline.setImageResource(R.mipmap.underline);
                name.setTag(R.id.scale_animator_id, true);
                name.animate().cancel();
                name.setVisibility(View.VISIBLE);

                // Two phases run back to back: both axes grow from 1.0 to 1.25 in 220 ms, then
                // settle from 1.25 to 1.1 in 100 ms. The selected name ends 10% larger after 320
                // ms.
                ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(name, StringDecoder.k("", ""), 1.0F, 1.25F);
                scaleXUp.setDuration(220);

                ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(name, StringDecoder.k("", ""), 1.0F, 1.25F);
                scaleYUp.setDuration(220);

                AnimatorSet firstSet = new AnimatorSet();
                firstSet.playTogether(scaleXUp, scaleYUp);

                ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(name, StringDecoder.k("", ""), 1.25F, 1.1F);
                scaleXDown.setDuration(100);

                ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(name, StringDecoder.k("", ""), 1.25F, 1.1F);
                scaleYDown.setDuration(100);

                AnimatorSet secondSet = new AnimatorSet();
                secondSet.playTogether(scaleXDown, scaleYDown);

                AnimatorSet fullAnimSet = new AnimatorSet();
                fullAnimSet.playSequentially(firstSet, secondSet);
                fullAnimSet.start();

                firstSet.addListener(new ScaleAnimatorListener(name));
            } else {
                // Without a pending position the row shows the gray underline, and the scale is
                // reset to 1.0 so a reused view does not keep the 1.1 left by an earlier
                // animation.
                underline.setImageResource(R.mipmap.underline_gray);
                name.setScaleY(1.0F);
                name.setScaleX(1.0F);
            }

            name.setTextColor(Color.WHITE);

            // Rebinding the same current row does not repost the message, because selectedPosition
            // already equals currentPosition.
            if (this.selectedPosition != this.currentPosition) {
                Handler h = handler;
                // Queued what=3 messages are removed first, so when the current row changes
                // quickly only the newest one stays queued. arg1 carries the group id and obj the
                // url.
                h.removeMessages(3);
                Message msg = Message.obtain(h, 3, id, 0);
                msg.obj = url;
                h.sendMessage(msg);

                this.selectedPosition = this.currentPosition;
            }
        } else {
            // Unselected rows get semi-transparent white text, and resource 0 clears the underline
            // image.
            name.setTextColor(-1879048193);
            underline.setImageResource(0);
        }

        holder.itemView.setOnClickListener(new GroupClickListener(this, id, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view from StringUtils.i for vod_group_item is wrapped in a holder, and its child
        // views are looked up once here rather than on every bind.
        View view = StringUtils.i(parent, R.layout.vod_group_item, parent, false);
        GroupItemHolder holder = new GroupItemHolder(view);
        holder.icon = (ImageView) view.findViewById(R.id.group_type_icon);
        holder.name = (TextView) view.findViewById(R.id.group_name);
        holder.underline = (ImageView) view.findViewById(R.id.underline);
        holder.root = view.findViewById(R.id.root_vod_child);
        return holder;
    }
}
