/*
 * Keeps track of the EPG row that currently has selection, so the live fragment can return focus
 * to it later.
 */
package app.channel;

import android.view.View;
import android.widget.AdapterView;

public final class EpgItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public EpgItemSelectedListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The view is stored as is. It may be null if the adapter reports a selection with no view.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((LiveFragment) owner).lastFocusedView = view;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
