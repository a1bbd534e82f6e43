package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import app.channel.LiveFragment;

public final class p2_2 implements TextWatcher {
    public final int kind;
    public final Object owner;

    public p2_2(int kind, Object owner) {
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
        LiveFragment.filterChannels((LiveFragment) owner, s.toString());
    }
}
