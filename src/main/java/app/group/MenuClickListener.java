/*
 * Click handler that moves focus from a menu row to the episode list. The view's context must be a
 * Spark, or the cast throws ClassCastException.
 */
package app.group;

import android.view.View;

import org.bitspark.android.Spark;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;

    public MenuClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((Spark) view.getContext()).episodeListView.requestFocus();
    }
}
