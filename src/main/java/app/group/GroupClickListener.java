/*
 * Handles a click on a GroupAdapter row by moving the adapter's current and pending positions to
 * the clicked row and redrawing the old and new rows. For a restricted group, it posts message 3
 * with the group URL to AppState.handler when restricted groups are already unlocked. Otherwise it
 * opens a password dialog whose GroupDialogListener unlocks them and posts the same message.
 * Unrestricted groups get only the highlight change here.
 */
package app.group;

import android.os.Message;
import android.view.View;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.channel.AppState;
import dialog.PasswordDialogBuilder;
import app.util.KeyDecoder;

public final class GroupClickListener implements View.OnClickListener {
    public final int position;
    public final GroupAdapter adapter;
    public final GroupItemHolder holder;
    
    public GroupClickListener(GroupAdapter adapter, int i,  GroupItemHolder groupItemHolder) {
        this.adapter = adapter;
        position = i;
        holder= groupItemHolder;
    }
    @Override
    public final void onClick(View view) {
        String TAG = KeyDecoder.decode("", "");
        Log.i(TAG, KeyDecoder.decode("", "") + adapter.recyclerView.getChildLayoutPosition(view) + KeyDecoder.decode("", ""));
        // The previous row is redrawn before currentPosition moves and the new row after, so only
        // the new row renders as current.
        adapter.notifyItemChanged(adapter.currentPosition);
        // The highlight uses the view's layout position at click time, while the group lookup and
        // the message use the position captured when the listener was created.
        adapter.pendingPosition = adapter.recyclerView.getChildLayoutPosition(view);
        adapter.currentPosition = adapter.recyclerView.getChildLayoutPosition(view);
        adapter.notifyItemChanged(adapter.currentPosition);

        if(((Group) adapter.groups.get(position)).restrictedAccess){
            if(Spark.restrictedUnlocked){
                adapter.notifyItemChanged(adapter.currentPosition);
                holder.lockIcon.setImageResource(R.mipmap.group_type_lock_1);
                // Any queued message 3 is removed first, so only this selection is delivered; arg1
                // carries the position and obj carries the group URL.
                AppState.handler.removeMessages(3);
                AppState.handler.sendMessage(Message.obtain(AppState.handler, 3, position, 0, ((Group) adapter.groups.get(position)).url));
            }else {
                PasswordDialogBuilder builder = new PasswordDialogBuilder(adapter.activity);
                builder.listener = new GroupDialogListener(adapter, holder , position, 0);
                builder.create().show();
            }
        }

    }

}
