/*
 * Seek bar listener for Spark's progress bar, which counts in percent of the player's duration.
 * Starting a drag pauses playback, cancels control auto-hide and marks the seek preview as
 * dragging. Moving the bar updates the time label and the preview. Releasing it seeks, resumes
 * play and schedules the preview and the controls to hide.
 */
package app.cast;

import android.widget.SeekBar;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Spark spark;

    public SeekBarListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        if (this.spark.seekPreview.dragging) {
            long progress = seekBar.getProgress();
            // Progress is a percent, so the position in ms is duration * progress / 100; e.g. 40
            // on a 300000 ms item gives 120000. Multiplying before dividing keeps the precision.
            int position = (int) (this.spark.player.getDuration() * progress / 100L);
            this.spark.positionText.setText(AppUtils.formatDuration(position / 1000));
            this.spark.seekPreview.updatePreview(position);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.spark.player.pause();
        this.spark.cancelHideControls();
        long progress = seekBar.getProgress();
        int duration2 = (int) (this.spark.player.getDuration() * progress / 100L);
        this.spark.seekPreview.dragging = true;
        this.spark.positionText.setText(AppUtils.formatDuration(duration2 / 1000));
        // Pending messages with what 96 are removed from Spark's handler while the user drags.
        Spark.handler.removeMessages(96);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        long progress = seekBar.getProgress();
        int duration2 = (int) (this.spark.player.getDuration() * progress / 100L);
        this.spark.player.seekTo(duration2);
        // playMode 1 resumes through play(); any other mode resumes through start().
        if (Spark.playMode == 1) {
            this.spark.player.play();
        } else {
            this.spark.player.start();
        }
        this.spark.seekPreview.dragging = false;
        Spark.handler.postDelayed(this.spark.seekPreview.hideTask, 1000L);
        this.spark.scheduleHideControls();
        Spark.menuOpen = false;
        this.spark.playButton.setSelected(false);
        this.spark.positionText.setText(AppUtils.formatDuration(duration2 / 1000));
    }
}
