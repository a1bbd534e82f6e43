/*
 * A base RecyclerView adapter that keeps a selected row and a target row for key-driven moves.
 * moveSelection shifts the selection and scrolls to it. onAttachedToRecyclerView keeps the
 * RecyclerView that moveSelection scrolls and installs the key, click, long-click and focus
 * listeners, so an adapter must be attached before it is moved.
 */
package app.group;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import strings.StringDecoder;
import org.bitspark.android.Constants;

public abstract class FocusableAdapter extends RecyclerView.Adapter {
  public static final String logTag = StringDecoder.decode("", "");
  
  /**
   * Shared by all subclasses; each new adapter resets it to 0 in its constructor.
   */
  public static int focusCount = 0;
  
  public final Constants.VIDEO_TYPE videoType;
  
  public int selectedPosition = 0;
  
  /**
   * Stays -1 until a move is attempted; subclasses such as HistoryAdapter draw the focus highlight
   * only while it is 0 or more.
   */
  public int targetPosition = -1;
  
  public RecyclerView recyclerView;
  
  public FocusableAdapter(Constants.VIDEO_TYPE videoType) {
    this.videoType = videoType;
    focusCount = 0;
  }
  
  /**
   * Returns false only when the move goes above row 0: from row 0 with direction -1, target is -1,
   * the row is redrawn and false returns. From the last of 5 rows with direction +1, target is 5,
   * the selection stays put and true returns.
   */
  public static boolean moveSelection(FocusableAdapter adapter, int direction) {
    adapter.targetPosition = adapter.selectedPosition + direction;
    String str = StringDecoder.decode("", "") + adapter.selectedPosition + StringDecoder.decode("", "") + adapter.targetPosition;
    Log.i(logTag, str);
    if (adapter.targetPosition < 0) {
      adapter.notifyItemChanged(adapter.selectedPosition);
      return false;
    } 
    if (adapter.targetPosition >= 0 && adapter.targetPosition < adapter.getItemCount()) {
      adapter.notifyItemChanged(adapter.selectedPosition);
      adapter.selectedPosition = adapter.targetPosition;
      adapter.notifyItemChanged(adapter.selectedPosition);
      adapter.recyclerView.scrollToPosition(adapter.selectedPosition);
      return true;
    } 
    // Past the two checks above, the target is always at least the item count, so this is always
    // true.
    return adapter.targetPosition >= adapter.getItemCount();
  }
  
  @Override
  public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // With no change animation, the notifyItemChanged calls in moveSelection repaint the highlight
    // at once.
    recyclerView.getItemAnimator().setChangeDuration(0L); 
    recyclerView.setOnKeyListener(new KeyListener(this, 2, recyclerView));
    recyclerView.setOnLongClickListener(new ItemLongClickListener(this, 1));
    recyclerView.setOnClickListener(new AdapterClickListener(11, this));
    recyclerView.setOnFocusChangeListener(new SelectionFocusListener(4, this));
  }
}
