/*
 * Reruns the live channel filter each time the search box text changes. Only the final text
 * matters, so the two earlier callbacks do nothing.
 */
package app.channel;

import android.text.Editable;
import android.text.TextWatcher;

public final class ChannelSearchWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public ChannelSearchWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The whole current text is passed on every edit, so an empty box filters with an empty
        // query.
        LiveFragment.filterChannels((LiveFragment) owner, s.toString());
    }
}
