/*
 * Runs when the restricted-access password dialog reports a click: it sets
 * Spark.restrictedUnlocked and then continues the group selection that the lock held back. Mode 0
 * serves GroupAdapter rows, where target is the adapter and holder is a GroupItemHolder. Any other
 * mode serves the LiveFragment path, where target is a ChannelEventHandler and holder is the view
 * to refocus.
 */
package app.group;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.ctv.bin.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.channel.AppState;
import app.channel.ChannelEventHandler;
import app.channel.FragmentHandler;
import app.channel.LiveFragment;
import app.view.ViewHelper;

public final class GroupDialogListener implements DialogInterface.OnClickListener {
    public final   int   position;
    /**
     * target and holder are typed only by mode, so pairing them with the wrong mode makes the
     * casts in onClick throw ClassCastException.
     */
    public final   Object      target;
    public final   Object      holder;
    public final   int      mode;
    
    public GroupDialogListener(Object target, Object holder, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.holder = holder;
        this.position = position;
    }
    
   
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Mirrors the unlocked path in GroupClickListener: it sets the unlock flag, shows
                // the open-lock icon, redraws the current row and replaces any queued message 3
                // with one carrying this group's URL.
                Spark.restrictedUnlocked=true;
                GroupItemHolder groupItemHolder = (GroupItemHolder)holder;
                groupItemHolder.lockIcon.setImageResource(R.mipmap.group_type_lock_0);
                GroupAdapter adapter = (GroupAdapter) target;
                adapter.notifyItemChanged(adapter.currentPosition);
                AppState.handler.removeMessages(3);
                FragmentHandler handler = AppState.handler;
                int i = position;
                Message msg = Message.obtain(handler, 3, i, 0);
                msg.obj = ((Group) adapter.groups.get(i)).url;
                AppState.handler.sendMessage(msg);
                break;
            }
            default:  {
                // Posts the group selection through the fragment, returns focus to the given view
                // and redraws that group's row.
                Spark.restrictedUnlocked=true;
                ChannelEventHandler handler = (ChannelEventHandler) target;
                LiveFragment fragment =  handler.frameFragment;
                fragment.postSelectGroupMessage();
                ViewHelper.requestFocus((View) holder);
                fragment.groupAdapter.notifyItemChanged(position);
                break;
            }
        }
        
    }
}
