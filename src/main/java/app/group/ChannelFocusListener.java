/*
 * Focus handler for one channel row. Only while the adapter allows focus does it mark the row
 * selected, record it as the focused view and tell the adapter's presenter.
 */
package app.group;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

public final class ChannelFocusListener implements View.OnFocusChangeListener {
    public final MyChannelAdapter adapter;
    public final int position;
    public final ChannelBean channel;

    public ChannelFocusListener(MyChannelAdapter adapter, int position, ChannelBean channel) {
        this.adapter = adapter;
        this.position = position;
        this.channel = channel;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MyChannelAdapter adapter = this.adapter;
        // When canFocus is false, focus changes leave both the row state and the presenter
        // untouched.
        if (adapter.canFocus) {
            view.setSelected(hasFocus);
            if (hasFocus) {
                // Only gaining focus updates the stored view; losing it leaves the previous row
                // recorded.
                adapter.setFocusedView(view);
            }
            adapter.presenter.onChannelFocus(view, hasFocus);
        }
    }
}
