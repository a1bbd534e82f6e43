/*
 * Runnable whose kind picks one of three jobs for Spark: 0 hides the loading view and logs, 1
 * resets the view pager's horizontal translation, and any other value runs a playback tick. The
 * tick copies the player position and duration into Spark and the current history entry. It then
 * redraws the progress bars and time labels, shows the auto-next tip near the end, samples
 * download speed, and reposts itself on Spark's shared handler. Only the tick reschedules itself,
 * so removing it from that handler is what stops the loop.
 */
package app.cast;

import android.view.View;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import app.api.HistoryCache;
import strings.StringDecoder;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

public final class PlaybackRunnable implements Runnable {
    public final int kind;
    public final Spark spark;

    public PlaybackRunnable(Spark spark, int kind) {
        this.kind = kind;
        this.spark = spark;
    }

    @Override
    public final void run() {
        Spark spark = this.spark;
        switch (kind) {
            case 0:
                spark.loadingView.setVisibility(View.GONE);
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                return;
            case 1:
                spark.viewPager.setTranslationX(0.0f);
                return;
            default:
                // Live streams skip the position and progress update but still run the speed
                // sample and the repost below.
                if (!spark.isLive()) {
                    spark.currentPosition = spark.player.getCurrentPosition();
                    spark.duration = (int) spark.player.getDuration();
                    // The history entry is updated only when one is current, so resume data
                    // follows the item being played.
                    if (HistoryCache.current != null) {
                        HistoryCache.current.lastPosition = spark.currentPosition;
                        HistoryCache.current.duration = spark.duration;
                    }
                    int bufferedPercentage = spark.player.getBufferedPercentage();
                    int duration = spark.duration;
                    // A zero duration, or a position at or past the end, leaves the progress UI
                    // untouched. percent is integer division, e.g. position 45000 of 180000 ms
                    // gives 25.
                    if (duration > 0 && duration > spark.currentPosition) {
                        long percent = (spark.currentPosition * 100) / duration;
                        spark.durationText.setText(AppUtils.formatDuration(duration / 1000));
                        // While a seek preview is active, the position label and bars are left to
                        // the seek bar so the tick does not overwrite the dragged value; buffered
                        // progress is still refreshed.
                        if (!spark.seekPreview.isActive()) {
                            spark.positionText.setText(AppUtils.formatDuration(spark.currentPosition / 1000));
                            spark.progressBar.setProgress((int) percent);
                            spark.miniProgressBar.setProgress((int) percent);
                        }
                        spark.progressBar.setSecondaryProgress(bufferedPercentage);
                        String nextTitle = Spark.getNextTitle(spark.playItem);
                        // The tip shows only for items longer than 20 s, after the first 20 s,
                        // within the last 20 s, and when a next title exists; e.g. duration 600000
                        // and position 585000 leave 15000, so it shows.
                        if (spark.duration > 20000 && spark.currentPosition > 20000
                                && spark.duration - spark.currentPosition < 20000 && nextTitle != null) {

                            String string =
                                    spark.getString(R.string.video_playback_auto_start_next);
                            spark.nextTipText.setText(String.format(StringDecoder.decode("", ""), string, nextTitle));
                            // showTip is called only while the tip is hidden, so repeated ticks
                            // near the end do not trigger it again.
                            if (!spark.nextTipView.isShown()) {
                                spark.showTip(95);
                            }
                        }
                    }
                }
                PlaybackSpeedSample playbackSpeedSample = spark.speedSample;
                if (playbackSpeedSample != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Speed is bytes per second, e.g. 500000 new bytes over 2000 ms gives 250000.
                    // Less than a second since the last sample gives -1, which skips the display
                    // and keeps the old baseline.
                    long elapsed = currentTimeMillis - playbackSpeedSample.lastTime;
                    int speed;
                    // Sample at most once per second
                    if (elapsed < 1000) {
                        speed = -1;
                    } else {
                        long received = playbackSpeedSample.receivedBytes;
                        long delta = received - playbackSpeedSample.lastBytes;
                        playbackSpeedSample.lastBytes = received;
                        playbackSpeedSample.lastTime = currentTimeMillis;
                        speed = (int) (delta * 1000 / elapsed);
                    }
                    if (speed >= 0 && spark.videoType == Constants.VIDEO_TYPE.STATIC) {
                        spark.showSpeed(AppUtils.formatSpeed(speed));
                    }
                }
                // Each run posts itself once more, so a single posted instance keeps ticking every
                // second until it is removed from the handler.
                Spark.handler.postDelayed(this, 1000L);
                return;
        }
    }
}
