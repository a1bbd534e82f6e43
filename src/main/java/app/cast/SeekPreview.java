/*
 * Holds the drag and seek state of the seek bar and draws a preview position. updatePreview moves
 * the seek bar and the time label to a given position, and isActive lets BufferingListener hold
 * back playback progress while either flag is set. The two ProgressRunnables are built with kinds
 * 0 and 1 and receive this instance.
 */
package app.cast;

import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

import seek.ProgressRunnable;
import strings.StringDecoder;

public final class SeekPreview {
    public final PlaybackConfig config;
    public boolean dragging;
    public final ProgressRunnable hideTask;
    public final int maxRetries;
    public long lastPosition;
    public boolean seeking;
    public final String tag;
    public int retryCount;
    public int count;
    public long lastUpdate;
    public final ProgressRunnable updateTask;
    public final Spark spark;


    public SeekPreview(Spark spark, PlaybackConfig config) {
        this.spark = spark;
        this.tag = StringDecoder.decode("", "");
        this.dragging = false;
        this.seeking = false;
        this.lastPosition = 0L;
        this.updateTask = new ProgressRunnable(this, 0);
        this.lastUpdate = 0L;
        this.retryCount = 5;
        this.maxRetries = 4;
        this.count = 0;
        this.hideTask = new ProgressRunnable(this, 1);
        this.config = config;
    }

    /**
     * True while either flag is set; this class only initialises them to false, and they are
     * changed elsewhere.
     */
    public final boolean isActive() {
        return this.dragging || this.seeking;
    }

    public final void updatePreview(long positionMs) {
        String content;
        // Negative positions are ignored and nothing changes.
        if (positionMs < 0L) {
            return;
        }
        long duration = this.spark.player.getDuration();
        // Duration comes from spark.player; a non-positive value returns early, so the division
        // below never divides by zero.
        if (duration <= 0L) {
            return;
        }
        // For example 45000 of 180000 gives 25.
        int progress = (int) (100L * positionMs / duration);
        this.spark.seekBar.setProgress(progress);
        // Whole seconds are formatted, so 45500 ms becomes 45.
        content = AppUtils.formatTime((int) (positionMs / 1000L));
        this.spark.seekTimeView.setText(content);
        // Centres the label on the thumb and shifts it 100 px right; bar x 50, thumb centre 200
        // and label width 80 give 50 + 200 − 40 + 100 = 310.
        float thumbX = this.spark.seekBar.getX() + this.spark.seekBar.getThumb().getBounds().centerX() - this.spark.seekTimeView.getWidth() / 2.0f + 100.0f;
        this.spark.seekTimeView.setX(thumbX);
        // Labels narrower than 84 px are hidden but keep their layout space, because INVISIBLE is
        // used rather than GONE.
        if (this.spark.seekTimeView.getWidth() < 84) {
            this.spark.seekTimeView.setVisibility(View.INVISIBLE);
        } else {
            this.spark.seekTimeView.setVisibility(View.VISIBLE);
        }
    }
}
