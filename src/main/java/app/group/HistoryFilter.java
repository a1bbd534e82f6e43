/*
 * Filters a HistoryAdapter's list against the known channels and the EPG cache, then hands the
 * result back to the adapter. The constraint is ignored. performFiltering reads the adapter's
 * current historyList and builds the list of entries to keep. publishResults stores that list as
 * the new historyList and refreshes the view, so each run filters the result of the previous one.
 */
package app.group;

import android.widget.Filter;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import app.api.ChannelGroups;
import app.api.EpgCache;
import strings.StringDecoder;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.HistoryBean;

public final class HistoryFilter extends Filter {
  public final HistoryAdapter adapter;
  
  public HistoryFilter(HistoryAdapter historyAdapter) {
    this.adapter = historyAdapter;
  }
  
  @Override
  public final Filter.FilterResults performFiltering(CharSequence constraint) {
    Filter.FilterResults filterResults = new Filter.FilterResults();
    ArrayList<HistoryBean> list = new ArrayList();
    StringDecoder.decode("", "");
    StringDecoder.decode("", "");
    this.adapter.videoType2.name();
    if (this.adapter.historyList != null)
      for (int i = 0; i < this.adapter.historyList.size(); i++) {
        HistoryBean historyBean = (HistoryBean)this.adapter.historyList.get(i);
        // Channels of level 18 and above are left out unless they are enabled
        if (!Spark.showAdultChannels) {
          if (historyBean.type == Constants.VIDEO_TYPE.BSLIVE || historyBean.type == Constants.VIDEO_TYPE.BSPALYBACK) {
            if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null && ChannelGroups.channelsById.get(historyBean.chid).getLevel() >= 18) {
              String str2 = StringDecoder.decode("", "");
              String str3 = StringDecoder.decode("", "");
              Log.i(str2, str3);
              continue;
            } 
          } else if (historyBean.type == Constants.VIDEO_TYPE.BSVOD && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null && ChannelGroups.channelsById.get(historyBean.chid).getLevel() >= 18) {
            String str2 = StringDecoder.decode("", "");
            String str3 = StringDecoder.decode("", "");
            Log.i(str2, str3);
            continue;
          } 
        } 
        // Live entries are kept only while their chid is in ChannelGroups.channelsById.
        if (historyBean.type == Constants.VIDEO_TYPE.BSLIVE) {
          if (ChannelGroups.channelsById == null || ChannelGroups.channelsById.get(historyBean.chid) == null)
            continue;
          list.add(historyBean);
          continue;
        } 
        if (historyBean.type == Constants.VIDEO_TYPE.BSPALYBACK) {
          // Playback entries also need an EPG entry found for their chid and subId.
          if (ChannelGroups.channelsById == null || ChannelGroups.channelsById.get(historyBean.chid) == null || EpgCache.findEpg(historyBean.chid, historyBean.subId) == null)
            continue; 
          list.add(historyBean);
          continue;
        } 
        // VOD and static entries are kept without any lookup.
        if (historyBean.type == Constants.VIDEO_TYPE.BSVOD || historyBean.type == Constants.VIDEO_TYPE.STATIC) {
          list.add(historyBean);
          continue;
        } 
        // Any other non-null type is dropped, and so is an untyped entry with a null address.
        if (historyBean.type != null)
          continue; 
        // Entries without a type get one from their address
        if (historyBean.address != null) {
          // The address is checked against two substrings: a match on the first gives BSLIVE; a
          // match on the second gives BSPALYBACK when an EPG entry is found and BSVOD when it is
          // not; an address matching neither gives BSVOD.
          if (!historyBean.address.contains(StringDecoder.decode("", ""))) {
            if (historyBean.address.contains(StringDecoder.decode("", ""))) {
              if (EpgCache.findEpg(historyBean.chid, historyBean.subId) == null) {
                list.add(historyBean);
                // The type is written into the bean itself, so later runs and onBindViewHolder
                // treat the entry by this type.
                historyBean.type = Constants.VIDEO_TYPE.BSVOD;
                continue;
              } 
              list.add(historyBean);
              historyBean.type = Constants.VIDEO_TYPE.BSPALYBACK;
              continue;
            } 
            list.add(historyBean);
            historyBean.type = Constants.VIDEO_TYPE.BSVOD;
            continue;
          } 
          list.add(historyBean);
          historyBean.type = Constants.VIDEO_TYPE.BSLIVE;
        } 
      }  
    filterResults.count = list.size();
    filterResults.values = list;
    StringDecoder.decode("", "");
    StringDecoder.decode("", "");
    this.adapter.videoType2.name();
    return filterResults;
  }
  
  @Override
  public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
    // The filtered list replaces the adapter's list, so entries dropped now are gone for every
    // later run on this adapter.
    this.adapter.historyList = (List)results.values;
    StringDecoder.decode("", "");
    StringDecoder.decode("", "");
    this.adapter.videoType2.name();
    this.adapter.notifyDataSetChanged();
  }
}
