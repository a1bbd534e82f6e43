/*
 * Focus-change listener with two behaviors chosen by kind. Kind 0, built with a BaseFocusAdapter
 * and its RecyclerView, keeps the adapter's focused row inside the list when the list gains or
 * loses focus, and redraws that row. Kind 1, from the no-arg constructor, recolors a tab's
 * underline by focus state and, on gain, switches the pager held in owner to the focused tab's
 * index. The no-arg constructor leaves owner and viewGroup null, so viewGroup must be assigned
 * before a tab gains focus.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import strings.StringDecoder;
import org.bitspark.android.view.LeanbackTabLayout;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    /**
     * Holds a BaseFocusAdapter for kind 0 and a ViewPager2 for kind 1.
     */
    public Object owner;
    public final int kind;

    public ViewGroup viewGroup;

    public FocusChangeListener() {
        this.kind = 1;
    }

    public FocusChangeListener(BaseFocusAdapter owner, RecyclerView viewGroup) {
        this.kind = 0;
        this.owner = owner;
        this.viewGroup = viewGroup;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                final BaseFocusAdapter adapter = (BaseFocusAdapter) owner;
                // On gain, a pendingPosition above 0 ends handling here, and otherwise
                // pendingPosition is set to 0. On loss this step is skipped and the row is still
                // redrawn.
                if (hasFocus) {
                    if (adapter.pendingPosition > 0) {
                        return;
                    }
                    adapter.pendingPosition = 0;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("", ""));
                sb.append(hasFocus);
                sb.append(StringDecoder.decode("", ""));
                sb.append(adapter.focusedPosition);
                Log.i(BaseFocusAdapter.TAG, sb.toString());
                // An index still inside the list is redrawn. An index left past the end falls back
                // to row 0, for example index 5 with 3 items.
                if (adapter.focusedPosition < ((RecyclerView) viewGroup).getAdapter().getItemCount()) {
                    adapter.focusedPosition = adapter.focusedPosition;
                    adapter.notifyItemChanged(adapter.focusedPosition);
                    return;
                }
                adapter.focusedPosition = 0;
                adapter.notifyItemChanged(0);
                break;
            default:
                // The underline is optional, so views without it only get the pager switch.
                View findViewById = view.findViewById(R.id.tab_underline);
                if (findViewById != null) {
                    if (hasFocus) {
                        findViewById.setBackgroundResource(org.bitspark.android.R.drawable.shape_color_fff);
                    } else {
                        findViewById.setBackgroundResource(org.bitspark.android.R.drawable.shape_color_73ffffff);
                    }
                }
                if (hasFocus) {
                    // Tabs are the children of the layout's first child. The focused view's index
                    // among them becomes the pager page, set without animation.
                    ViewGroup tabLayout = (LeanbackTabLayout) viewGroup;
                    LinearLayout content = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i2 = 0; i2 < content.getChildCount(); i2++) {
                        if (view == content.getChildAt(i2)) {
                            ViewPager2 viewPager2 = (ViewPager2) owner;
                            if (viewPager2 != null) {
                                viewPager2.setCurrentItem(i2, false);
                            }
                        }
                    }
                }
                break;
        }
    }
}
