/*
 * Shows the viewing history as a RecyclerView list with focus handling from FocusableAdapter.
 * HistoryFilter decides which HistoryBean entries are shown and replaces historyList with its
 * result. Each bound row shows the visit time and name, plus either the channel's current
 * programme or the last playback position and subtitle. The selected row is highlighted only while
 * a move target is set.
 */
package app.group;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.api.ChannelGroups;
import app.api.EpgCache;
import strings.StringDecoder;
import app.util.StringUtils;
import org.bitspark.android.Constants;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;

public final class HistoryAdapter extends FocusableAdapter implements Filterable {
  /**
   * Formats each entry's visit date for the visit-time column.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());

  public final Constants.VIDEO_TYPE videoType2;
  
  /**
   * Holds the raw list until the first filter run publishes, and the filtered list after that.
   */
  public List historyList;

  public ChannelSelectListener selectionListener;

  static {
    StringDecoder.decode("", "");
  }
  
  /**
   * The filter runs asynchronously, so until its results arrive the rows show the unfiltered list
   * passed in.
   */
  public HistoryAdapter(List historyList, Constants.VIDEO_TYPE videoType) {
    super(videoType);
    this.videoType2 = videoType;
    this.historyList = historyList;
    (new HistoryFilter(this)).filter(null);
  }
  
  @Override
  public final Filter getFilter() {
    return new HistoryFilter(this);
  }
  
  @Override
  public final int getItemCount() {
    // A null list shows no rows.
    return (this.historyList == null) ? 0 : this.historyList.size();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    HistoryViewHolder historyViewHolder = (HistoryViewHolder)viewHolder;
    boolean selected;
    if (position == this.selectedPosition) {
      selected = true;
    } else {
      selected = false;
    } 
    // A row gets the focus look only when it is selected and targetPosition is not negative; after
    // moveSelection runs past row 0 it is selected but drawn unfocused.
    boolean focused = selected && this.targetPosition >= 0;
    historyViewHolder.itemView.setSelected(selected);
    HistoryBean historyBean = (HistoryBean)this.historyList.get(position);
    historyViewHolder.visitTimeView.setText(this.dateFormat.format(historyBean.date));
    historyViewHolder.nameView.setText(historyBean.name);
    if (historyBean.type == Constants.VIDEO_TYPE.BSLIVE && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null) {
      // The programme is looked up for the linked channel when getEpgSameAs is positive. For
      // example, chid 12 with getEpgSameAs 7 uses channel 7's programmes, while a value of 0 uses
      // channel 12's own.
      int channelId = ChannelGroups.channelsById.get(historyBean.chid).getEpgSameAs() > 0 ? ChannelGroups.channelsById.get(historyBean.chid).getEpgSameAs() : historyBean.chid;
      TextView textView = historyViewHolder.programView;
      ArrayList<EpgBeans.EpgBean> arrayList = EpgCache.getCurrentPrograms(channelId);
      // The first current programme is shown, and the text is empty when the cache has none.
      textView.setText((arrayList != null && !arrayList.isEmpty()) ? arrayList.get(0).getName() : "");
    } else {
      Long long_ = historyBean.lastPosition;
      // Entries that are not live channels show lastPosition formatted in a fixed locale and time
      // zone, followed by the subtitle.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.CHINESE);
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
      historyViewHolder.programView.setText(simpleDateFormat.format(long_) + " " + historyBean.subTitle);
    } 
    if (focused) {
      historyViewHolder.nameView.setTextColor(Color.WHITE);
      historyViewHolder.itemView.setBackgroundResource(org.bitspark.android.R.drawable.history_focus_bg);
    } else {
      // Unfocused rows use a different packed colour for the name and the unfocus background.
      historyViewHolder.nameView.setTextColor(-1342177281);
      historyViewHolder.itemView.setBackgroundResource(org.bitspark.android.R.drawable.history_unfocus_bg);
    } 
    // The click listener is bound with this row's position at bind time.
    historyViewHolder.itemView.setOnClickListener(new ListClickListener(this, position, 0));
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = StringUtils.inflate(parent, R.layout.history_item, parent, false);
    HistoryViewHolder historyViewHolder = new HistoryViewHolder(view);
    historyViewHolder.nameView = view.findViewById(R.id.history_name);
    historyViewHolder.programView = view.findViewById(R.id.program_now);
    historyViewHolder.visitTimeView = view.findViewById(R.id.visit_at);
    return historyViewHolder;
  }
}
