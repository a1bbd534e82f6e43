/*
 * Handles a long press on a MyChannelAdapter row by toggling that row's channel as a favorite in
 * the LiveFragment, which it reaches through the adapter's presenter.
 */
package app.group;

import android.view.View;

import com.tencent.mars.xlog.Log;

import app.channel.ChannelEventHandler;
import app.channel.LiveFragment;
import app.util.KeyDecoder;
import org.bitspark.android.beans.ChannelBean;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final MyChannelAdapter adapter;
    public final  int position;
    
    public ChannelLongClickListener(MyChannelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    
    @Override
    public final boolean onLongClick(View view) {
        // The adapter is flagged as long-pressed before the favorite is toggled.
        adapter.longPressed = true;
        ChannelEventHandler handler = this.adapter.presenter;
        int pos = this.position;
        LiveFragment fragment = handler.frameFragment;
        Log.i(KeyDecoder.decode("", ""), KeyDecoder.decode("", "") + fragment.currentGroupId);
        // The channel comes from the view tag set in MyChannelAdapter's bind; a view without a tag
        // is ignored.
        ChannelBean item = (ChannelBean) view.getTag();
        if (item != null) {
            fragment.toggleFavorite(item, pos);
        }
        
        
        // Returning true consumes the gesture, so no click is delivered after the long press.
        return true;
    }
    
    
}
