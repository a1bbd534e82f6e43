/*
 * Runnable with two jobs picked by kind: 0 refreshes the seek preview at the player's current
 * position, and any other value ends seeking and hides the seek time label.
 */
package seek;

import android.view.View;

import app.cast.SeekPreview;

public final class ProgressRunnable implements Runnable {
    public final SeekPreview preview;
    public final int kind;

    public ProgressRunnable(SeekPreview preview, int kind) {
        this.preview = preview;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.preview.updatePreview(this.preview.spark.player.getCurrentPosition());
                return;
            default:
                this.preview.seeking = false;
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not
                // shift.
                this.preview.spark.seekTimeView.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
