/*
 * Handles focus for one GroupListAdapter row, built at bind time with that row's group id and
 * adapter position. After logging, it acts only while the adapter's canFocus is true: the view's
 * selected state follows focus, a gained focus is recorded through selectView, and the change is
 * passed to focusHighlighter.
 */
package app.group;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class GroupFocusListener implements View.OnFocusChangeListener {

    public final GroupListAdapter adapter;
    public final ListItemHolder holder;
    public final int adapterPosition;
    public final int groupId;

    public GroupFocusListener(GroupListAdapter adapter, ListItemHolder holder, int groupId, int adapterPosition) {
        this.adapter = adapter;
        this.holder = holder;
        this.groupId = groupId;
        this.adapterPosition = adapterPosition;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Log.i(StringDecoder.k("", ""), StringDecoder.k("", "") + hasFocus + StringDecoder.k("", "") + view
                + StringDecoder.k("", "") + ((Spark) holder.itemView.getContext()).getCurrentFocus());
        GroupListAdapter adapter = this.adapter;
        if (adapter.canFocus) {
            view.setSelected(hasFocus);
            if (hasFocus) {
                adapter.selectView(groupId, view);
                Log.i(StringDecoder.k("", ""), StringDecoder.k("", "") + view);
            }
            int size = adapter.groupIds.size();
            // A position captured at bind time can reach or pass the current id count once the
            // list shrinks; such changes are not passed on.
            if (adapterPosition < size) {
                adapter.focusHighlighter.onChannelFocus(view, hasFocus);
            }
        }
    }
}
