/*
 * Handles a click on a channel row. It moves the adapter's focus to the clicked row and tells the
 * select listener. When a VOD page is present, it then decides whether the channel may play, using
 * a cached status if one exists and otherwise asking the server for the channel info. The focus
 * fields and redraws run before the listener call, so the listener sees the new focus.
 */
package app.group;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mars.xlog.Log;

import app.api.AuthManager;
import app.api.UrlType;
import app.cast.DeviceInfo;
import app.cast.FocusState;
import app.channel.AppState;
import app.channel.ChannelStatusCallback;
import strings.StringDecoder;
import org.bitspark.android.beans.ChannelBean;

public final class ItemClickListener implements View.OnClickListener {
  public final int position;
  
  public final ChannelViewHolder holder;
  
  public final ChannelBean channel;
  
  public final ChannelAdapter adapter;
  
  public ItemClickListener(ChannelAdapter channelAdapter, int position, ChannelViewHolder channelViewHolder, ChannelBean channelBean) {
    this.adapter = channelAdapter;
    this.position = position;
    this.holder = channelViewHolder;
    this.channel = channelBean;
  }
  
  @Override
  public final void onClick(View view) {
    // The old focused position is saved before it is overwritten, so both the old and the new rows
    // get redrawn.
    int i = this.adapter.focusedPosition;
    this.adapter.focusedPosition = this.position;
    this.adapter.notifyItemChanged(i);
    this.adapter.notifyItemChanged(this.position);
    AppState.focusState = FocusState.CHANNEL_LIST;
    AppState.focusedView = this.holder.itemView;
    if (this.adapter.selectListener != null) {
      this.adapter.selectListener.onItemSelected(this.position, view);
      if (this.adapter.vodPage != null) {
        // The VOD page's captured object is cast to AppState, which holds the playback flag and
        // the cache of channel statuses.
        AppState appState = (AppState)this.adapter.vodPage.captured;
        // Set to true before the lookup, so it stays true when the request below cannot be sent.
        appState.playback.allowed = true;
        ChannelBean channelBean = this.channel;
        String channelKey = String.valueOf(channelBean.getChid());
        // Use the cached status of this channel when there is one, else ask the server
        if (appState.channelStatus.containsKey(channelKey)) {
          // Statuses are keyed by the chid as a string; a stored null counts as not allowed.
          appState.playback.allowed = Boolean.TRUE.equals(appState.channelStatus.get(channelKey));
          String message = StringDecoder.decode("", "");
          Log.i(AppState.TAG, message);
        } else {
          String str = AuthManager.getUrl(UrlType.CHANNEL_INFO) + StringDecoder.decode("", "") + channelBean.getChid();
          str = AuthManager.appendToken(str);
          try {
            // Requests are tagged with appState, so any earlier request still pending for it is
            // cancelled and only the last click's reply reaches ChannelStatusCallback.
            OkGo.getInstance().cancelTag(appState);
            ((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get(str).removeHeader(StringDecoder.decode("", ""))).headers(StringDecoder.decode("", ""), DeviceInfo.userAgent)).tag(appState)).cacheMode(CacheMode.NO_CACHE)).execute(new ChannelStatusCallback(appState, channelKey, channelBean, this.position));
          } catch (Exception exception) {
            // A failure while building or sending the request is only logged.
            String message = StringDecoder.decode("", "");
            Log.i(AppState.TAG, message);
          } 
        } 
      } 
    } 
  }
}
