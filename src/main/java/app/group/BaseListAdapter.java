/*
 * Base adapter for a selectable list. moveSelection shifts currentPosition by an offset, redraws
 * the old and new rows and scrolls to the new one, and handles stepping off either end. Attaching
 * stores the RecyclerView and installs list-level key and focus listeners, and moveSelection
 * relies on that stored reference. Stepping above the first row switches the shared
 * AppState.focusState to ABOVE_LIST.
 */
package app.group;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import app.cast.FocusState;
import app.channel.AppState;
import strings.StringDecoder;
import org.bitspark.android.Spark;

public abstract class BaseListAdapter extends RecyclerView.Adapter {

    public static final String TAG = StringDecoder.decode("", "");
    /**
     * This stays null until something outside the constructor assigns it.
     */
    public ListItemListener itemListener;
    public final int listType;
    public RecyclerView recyclerView;
    public int currentPosition = 0;
    public int pendingPosition = -1;

    public BaseListAdapter(int type) {
        itemListener = null;
        this.listType = type;
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setOnKeyListener(new KeyListener(this, 1, recyclerView));
        recyclerView.setOnFocusChangeListener(new SelectionFocusListener(3, this));
    }

    public static boolean moveSelection(BaseListAdapter baseListAdapter, int offset) {
        baseListAdapter.pendingPosition = baseListAdapter.currentPosition + offset;
        Log.i(TAG, StringDecoder.decode("", "") + baseListAdapter.currentPosition + StringDecoder.decode("", "") + baseListAdapter.pendingPosition);
        // One past the end returns true with no move, for example 5 items, current 4 and offset 1.
        // Exactly -1 leaves the list upward. Any other out-of-range target changes nothing but
        // pendingPosition and returns false, for example -2 from current 1 and offset -3.
        if (baseListAdapter.pendingPosition < 0 || baseListAdapter.pendingPosition >= baseListAdapter.getItemCount()) {
            if (baseListAdapter.pendingPosition == baseListAdapter.getItemCount()) {
                return true;
            }
            if (baseListAdapter.pendingPosition == -1) {
                // The shared focus state changes before row 0 is redrawn.
                AppState.focusState = FocusState.ABOVE_LIST;
                baseListAdapter.notifyItemChanged(0);
                // For list type 2, message 120 goes to the shared handler and true is returned.
                // Other types fall through to false.
                if (baseListAdapter.listType == 2) {
                    Spark.handler.sendEmptyMessage(120);
                    return true;
                }
            }
            return false;
        }
        // The old and new rows are redrawn, then the list scrolls so the new row is on screen.
        baseListAdapter.notifyItemChanged(baseListAdapter.currentPosition);
        baseListAdapter.currentPosition = baseListAdapter.pendingPosition;
        baseListAdapter.notifyItemChanged(baseListAdapter.currentPosition);
        baseListAdapter.recyclerView.scrollToPosition(baseListAdapter.currentPosition);
        return true;
    }
}
