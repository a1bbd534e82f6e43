/*
 * Touch listener for list rows: on finger down it allows the adapter to take focus and focuses the
 * touched view. It returns false so the touch still reaches click and scroll handling.
 */
package app.group;

import android.view.MotionEvent;
import android.view.View;

public final class ListTouchListener implements View.OnTouchListener {
    public final int position;
    public final int kind;
    public final BaseGroupAdapter adapter;

    public ListTouchListener(int position, int kind, BaseGroupAdapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Set before requestFocus, because focus-change callbacks run inside that call and see
            // the flag already true.
            adapter.canFocus = true;
            view.requestFocus();
        }
        return false;
    }
}
