/*
 * Backs a RecyclerView of groups held in a LinkedHashMap by id, with groupIds giving the id for
 * each row position. Binding attaches key, touch, click and long-click listeners and fills in the
 * name and a type icon. It also installs a GroupFocusListener, which calls back into selectView
 * and focusHighlighter. When a row is recycled, any Glide request on its icon is cleared.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.util.ListUtils;
import app.util.StringUtils;
import app.channel.ChannelEventHandler;
import strings.StringDecoder;

public final class GroupListAdapter extends BaseGroupAdapter {

    public static final String TAG;
    public LinkedHashMap<Integer, Group> groups;
    public ArrayList<Integer> groupIds;
    /**
     * Set through selectView, which GroupFocusListener calls when a row gains focus.
     */
    public View selectedView;
    public ChannelEventHandler focusHighlighter;
    public boolean focusEnabled;
    public boolean pending;

    static {
        TAG = StringDecoder.k("", "");
    }

    public final void selectView(int groupId, View view) {
        String message = ListUtils.r("", "", new StringBuilder().append(StringDecoder.k("", "")).append(((Object) view)), groupId);
        Log.i(TAG, message);
        this.selectedView = view;
        if (view != null) {
            view.setSelected(true);
        }
    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.i(parent, R.layout.group_item, parent, false);
        ListItemHolder holder = new ListItemHolder(view);
        holder.name = (TextView) view.findViewById(R.id.group_name);
        holder.icon = (ImageView) view.findViewById(R.id.group_type_icon);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListItemHolder holder = (ListItemHolder) viewHolder;
        // The key and long-click listeners get the holder's absolute adapter position, while the
        // touch and click listeners get the position argument.
        int adapterPos = holder.getAbsoluteAdapterPosition();
        ImageView icon = holder.icon;
        icon.setVisibility(View.VISIBLE);

        holder.itemView.setOnKeyListener(new ListKeyListener(adapterPos, 4, this));
        holder.itemView.setOnTouchListener(new ListTouchListener(position, 2, this));
        holder.itemView.setOnClickListener(new ListClickListener(this, position, 4));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, adapterPos));

        // When groupIds has no entry for this position, only the listeners are set; the name, icon
        // image, tag and focus listener keep whatever the recycled holder had.
        if (groupIds.size() > position) {
            Integer groupId = groupIds.get(position);
            int id = groupId.intValue();

            String name = groups.get(groupId).name;
            holder.name.setText(name);

            // Restricted groups show a lock image chosen by Spark.primaryLockIcon. Otherwise type
            // -5 shows favourite, -4 and 104 show playback, -3 shows all, and any other type hides
            // the icon.
            if (groups.get(groupId).restrictedAccess) {
                if (Spark.primaryLockIcon) {
                    icon.setImageResource(R.mipmap.group_type_lock_0);
                } else {
                    icon.setImageResource(R.mipmap.group_type_lock_1);
                }
            } else {
                int groupType = groups.get(groupId).type;
                if (groupType == -5) {
                    icon.setImageResource(R.mipmap.group_type_favorite);
                } else if (groupType == -4 || groupType == 104) {
                    icon.setImageResource(R.mipmap.group_type_playback);
                } else if (groupType == -3) {
                    icon.setImageResource(R.mipmap.group_type_all);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }

            // The Integer group id becomes the row's tag, and the focus listener captures both the
            // id and the adapter position from this bind.
            holder.itemView.setTag(groupId);
            holder.itemView.setOnFocusChangeListener(new GroupFocusListener(this, holder, id, adapterPos));
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ListItemHolder holder = (ListItemHolder) viewHolder;
        super.onViewRecycled(holder);
        // Glide's clear cancels any request into the icon, so a late image load cannot land on the
        // holder after it is reused.
        com.bumptech.glide.Glide.with(holder.itemView.getContext()).clear(holder.icon);
    }
}
