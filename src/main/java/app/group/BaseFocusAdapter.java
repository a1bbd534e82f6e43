/*
 * Base adapter that keeps a remote-style focus index for a RecyclerView and moves it on request.
 * Attaching to a RecyclerView stores it and installs key, long-click, click and focus listeners on
 * the list itself, and these call back into this adapter. moveFocus shifts focusedPosition,
 * redraws the old and new rows and scrolls to the new one. The list must be attached before
 * moveFocus runs, because moveFocus uses the stored recyclerView.
 */
package app.group;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import app.cast.FocusState;
import app.cast.PlayerConstants2;
import strings.StringDecoder;

public abstract class BaseFocusAdapter extends RecyclerView.Adapter {
    public static final String TAG = StringDecoder.decode("", "");
    public final Context context;
    /**
     * Defaults to 5. The constructor replaces it for GRID and LIST modes and keeps 5 for any other
     * mode.
     */
    public int pageSize = 5;
    public final FocusState mode;
    public AdapterHelper helper;
    /**
     * Starts at -100 and changes only when a move succeeds, when it takes the old focused index.
     */
    public int previousPosition = -100;
    public RecyclerView recyclerView;
    public int focusedPosition = 0;
    public int pendingPosition = -1;

    public BaseFocusAdapter(Context c, FocusState focus) {
        this.context = c;
        this.mode = focus;
        if (focus == FocusState.GRID) {
            this.pageSize = PlayerConstants2.bufferLevel;
        } else if (focus == FocusState.LIST) {
            this.pageSize = PlayerConstants2.DEFAULT_SCALE;
        }
    }

    public final boolean moveFocus(int value) {
        // The target is current plus offset. For example, focused 3 with value -1 gives 2.
        pendingPosition = focusedPosition + value;
        Log.i(TAG, StringDecoder.decode("", "") + focusedPosition + StringDecoder.decode("", "") + pendingPosition);
        // Before the start, the current row is redrawn and false is returned, with no move.
        if (pendingPosition < 0) {
            notifyItemChanged(focusedPosition);
            return false;
        }
        // Past the end, nothing moves and true is returned. For example, with 4 items, focused 3
        // and value 1, the target is 4.
        if (pendingPosition < 0 || pendingPosition >= getItemCount()) {
            return pendingPosition >= getItemCount();
        }
        // Both rows are only scheduled for rebinding. The rebinds run after focusedPosition holds
        // the new index, so each row binds against the new focus.
        notifyItemChanged(focusedPosition);
        previousPosition = focusedPosition;
        focusedPosition = pendingPosition;
        notifyItemChanged(focusedPosition);
        this.recyclerView.scrollToPosition(focusedPosition);
        return true;
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The listeners sit on the RecyclerView, not on rows, so keys and clicks arrive here while
        // the list itself holds focus.
        recyclerView.setOnKeyListener(new KeyListener(this, 0, recyclerView));
        recyclerView.setOnLongClickListener(new ItemLongClickListener(this, 0));
        recyclerView.setOnClickListener(new AdapterClickListener(10, this));
        recyclerView.setOnFocusChangeListener(new FocusChangeListener(this, recyclerView));
    }
}
