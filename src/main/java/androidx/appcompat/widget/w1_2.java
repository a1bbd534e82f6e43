package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.channel.LiveFragment;

public final class w1_2 implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public w1_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((LiveFragment) owner).lastFocusedView = view;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
