/*
 * Long-pressing a channel row toggles that channel in or out of the favorites kept in
 * HistoryCache.channelQueue. It writes the changed queue back to Spark.cache, rebuilds the groups
 * through VodGroups.initGroups and moves the adapter's highlight. When a removal empties the list
 * shown in group -5 or -20, focus goes back to the group list. Every path returns true, so the
 * long press is always consumed.
 */
package app.group;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ctv.bin.R;

import java.util.Iterator;

import app.api.VodGroups;
import app.api.HistoryCache;
import app.cast.FocusState;
import app.channel.AppState;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class FavoriteClickListener implements View.OnLongClickListener {
  public final ChannelBean channel;
  
  public final int position;
  
  public final int channelId;
  
  public final ChannelAdapter adapter;
  
  public FavoriteClickListener(ChannelAdapter channelAdapter, ChannelBean channelBean, int channelId, int position) {
    this.adapter = channelAdapter;
    this.channel = channelBean;
    this.channelId = channelId;
    this.position = position;
  }
  
  @Override
  public final boolean onLongClick(View view) {
    // Channels at level 18 or above cannot be toggled; returning true still consumes the press, so
    // nothing else reacts to it.
    if (this.channel.getLevel() >= 18)
      return true; 
    // Membership is tested on the string form of channelId in VodGroups.channelIds, which
    // initGroups rebuilds after each change.
    if (VodGroups.channelIds.contains("" + this.channelId)) {
      Toast.makeText(this.adapter.context, this.channel.getName().getInit() + " " + this.adapter.context.getString(R.string.remove_fav), Toast.LENGTH_SHORT).show();
      HistoryCache historyCache = Spark.historyCache;
      ChannelBean channelBean = this.channel;
      // Locks the shared history cache while the queue is walked, so entries are removed through
      // the iterator under that lock; every entry whose chid matches is dropped, duplicates
      // included.
      synchronized (historyCache) {
        Iterator<ChannelBean> iterator = HistoryCache.channelQueue.iterator();
        while (iterator.hasNext()) {
          if (iterator.next().getChid() == channelBean.getChid())
            iterator.remove(); 
        } 
      } 
      VodGroups.initGroups();
      // The stored queue is removed and then put again, so the cache entry under channelKey holds
      // the changed queue.
      Spark.cache.remove(HistoryCache.channelKey);
      Spark.cache.put(HistoryCache.channelKey, HistoryCache.channelQueue, 315360000);
      // In groups -5 and -20 the rows come from the history snapshot, so the items are reloaded
      // and the removed row disappears from this list.
      if (this.adapter.groupId == -5 || this.adapter.groupId == -20) {
        this.adapter.items.clear();
        this.adapter.items.addAll(Spark.historyCache.snapshot());
        this.adapter.notifyItemRemoved(this.position);
        this.adapter.notifyDataSetChanged();
        // Focus moves to the row above the removed one, for example from 3 to 2; removing row 0
        // keeps focus on row 0 if any rows are left, and gives -1 when none are.
        int i = this.position - 1;
        int newPosition = i;
        if (this.position == 0) {
          newPosition = i;
          if (!this.adapter.items.isEmpty())
            newPosition = 0; 
        } 
        // A negative position means the list is now empty, so the else branch leaves before
        // focusState is set back to CHANNEL_LIST.
        if (newPosition >= 0) {
          this.adapter.notifyItemChanged(newPosition);
          this.adapter.pendingPosition = newPosition;
          this.adapter.focusedPosition = newPosition;
          this.adapter.notifyItemChanged(newPosition);
        } else {
          // No favorites left: hand focus back to the group list
          AppState.handler.removeMessages(3);
          // Any earlier message 3 is removed first, so only one such message with arg1 -5 waits in
          // the queue.
          Message message = Message.obtain(AppState.handler, 3, -5, 0);
          AppState.handler.sendMessage(message);
          Spark.handler.sendEmptyMessage(108);
          AppState.focusState = FocusState.GROUP_LIST;
          return true;
        } 
      } else {
        // In other groups the row stays visible, so focus moves to the pressed view's layout
        // position and both the old and new rows are redrawn.
        this.adapter.notifyItemChanged(this.adapter.focusedPosition);
        this.adapter.pendingPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
        this.adapter.focusedPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
        this.adapter.notifyItemChanged(this.adapter.focusedPosition);
      } 
    } else {
      Toast.makeText(this.adapter.context, this.channel.getName().getInit() + " " + this.adapter.context.getString(R.string.favorited), Toast.LENGTH_SHORT).show();
      ChannelBean channelBean = this.channel;
      HistoryCache.channelQueue.offer(channelBean);
      Spark.cache.remove(HistoryCache.channelKey);
      Spark.cache.put(HistoryCache.channelKey, HistoryCache.channelQueue, 315360000);
      VodGroups.initGroups();
      // Only group -5 is redrawn in full when a channel is added; the -20 check in the removal
      // path is not repeated here.
      if (this.adapter.groupId == -5)
        this.adapter.notifyDataSetChanged(); 
      this.adapter.notifyItemChanged(this.adapter.focusedPosition);
      this.adapter.pendingPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
      this.adapter.focusedPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
      this.adapter.notifyItemChanged(this.adapter.focusedPosition);
    } 
    // Reached after every path except the emptied list, so focus stays on the channel list.
    AppState.focusState = FocusState.CHANNEL_LIST;
    return true;
  }
}
