/*
 * Routes clicks and focus changes from the two lists of the live screen to the LiveFragment it was
 * built with. A type of 1 treats the view's tag as a group id: clicking a restricted group asks
 * for a password unless access is already unlocked, and focusing a different group records its
 * type and posts the group-select message. Any other type treats the tag as a ChannelBean:
 * clicking selects that channel, first tearing down playback once when arriving from the EPG, and
 * gaining focus loads that channel's EPG.
 */
package app.channel;

import android.app.Dialog;
import android.view.View;

import com.tencent.mars.xlog.Log;

import app.api.ChannelGroups;
import app.api.EpgCache;
import app.cast.DismissListener;
import app.cast.FocusState;
import dialog.PasswordDialogBuilder;
import app.group.GroupDialogListener;
import strings.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.PlaybackController;

public final class ChannelEventHandler {
    public final int type;
    public final LiveFragment frameFragment;



    public ChannelEventHandler(LiveFragment t, int type) {
        this.type = type;
        this.frameFragment=t;
    }

    public void onChannelClick(View v, int position, Boolean delayed){
        LiveFragment me =frameFragment;
        switch (type) {
            case 1:
                Log.i( StringDecoder.k("", ""), StringDecoder.k("", "") + delayed);
                me.setFocusState(FocusState.GROUP_LIST);
                Log.i( StringDecoder.k("", ""), v.isSelected() +StringDecoder.k("", "")+ v.getTag());
                if (v.getTag() != null) {
                        // The tag must be an Integer here; the id is stored on the fragment before
                        // the restriction check, so it changes even if the password is later
                        // refused.
                        me.currentGroupId = (int) v.getTag();
                    if(me.favoriteGroups != null && me.favoriteGroups.get(me.currentGroupId)!= null && ((Group) me.favoriteGroups.get(me.currentGroupId)).restrictedAccess){
                        if (Spark.restrictedUnlocked) {
                            LiveFragment.restrictedHintCount = 0;
                            me.groupAdapter.notifyItemChanged(position);
                            me.postSelectGroupMessage();
                        } else {
                            // isDialogShowing keeps a second click from stacking another dialog;
                            // this method only sets it, so while it is true further clicks on a
                            // locked group do nothing.
                            if(!me.isDialogShowing) {
                                me.isDialogShowing = true;
                                PasswordDialogBuilder builder = new PasswordDialogBuilder(me.getContext());
                                GroupDialogListener listener = new GroupDialogListener(this,v,position,1) ;
                                builder.listener= listener;
                                Dialog dialog=  builder.create();
                                dialog.show();
                                dialog.setOnDismissListener(new DismissListener(2,this));
                            }
                        }
                    }else {
                        me.postSelectGroupMessage();
                    }
                }
                break;
            default:
                Log.i( StringDecoder.k("", ""), StringDecoder.k("", "") + delayed);
                ChannelBean channel = (ChannelBean) v.getTag();
                // fromEpg is cleared before the teardown, so only the first click after arriving
                // from the EPG resets, releases and clears the shared player.
                if(me.fromEpg) {
                    me.fromEpg = false;
                    PlaybackController pc =  PlaybackController.instance;
                    pc.reset();
                    pc.player.release();
                    pc.clearState();
                }
                if (channel != null)
                    me.selectChannel(delayed,channel);

        }

    }
    public void onChannelFocus(View v, boolean hasFocus){

        LiveFragment me =frameFragment;

        switch (type) {
            case 1:
                if (v != null) {
                    // Work happens only when focus reaches a different group than the current one;
                    // refocusing the same row is ignored, and an untagged view would fail when its
                    // tag is unboxed.
                    if (me.currentGroupId != (int) v.getTag()) {
                            me.currentGroupId = (int) v.getTag();
                        if(ChannelGroups.groupsById != null && ChannelGroups.groupsById.get(me.currentGroupId)!= null) {
                            Spark.groupType = ((Group) ChannelGroups.groupsById.get(me.currentGroupId)).type;

                        }
                        me.postSelectGroupMessage();

                        // Deselects the channel row that held focus under the previous group, so
                        // that highlight does not carry over to the newly selected group.
                        if ( me.channelAdapter != null) {
                            if (me.channelAdapter.focusedView != null) {
                                me.channelAdapter.focusedView.setSelected(false);
                                me.channelAdapter.setFocusedView(null);
                            }
                        }

                    }
                } else {
                    Log.i( StringDecoder.k("", ""), StringDecoder.k("", ""));
                }
                break;
            default:
                // Only gaining focus loads EPG data; losing focus, and rows without a ChannelBean
                // tag, are ignored.
                if (hasFocus) {
                    ChannelBean ch = (ChannelBean) v.getTag();
                    if (ch != null) {

                        int epgId = EpgCache.getEpgId(ch);
                        me.loadEpg(epgId);
                    }
                }
        }
    }
}
