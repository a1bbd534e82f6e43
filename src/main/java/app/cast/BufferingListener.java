/*
 * Refreshes the player controls each time the media player reports buffering progress, but only
 * for playback, VOD and static video types. It copies position and duration from the shared static
 * Spark.mediaPlayer into the Spark instance reached through its PreparedListener. It then updates
 * the time labels, the seek bar and the progress bar. PreparedListener.onPrepared registers it
 * once playback has started, and near the end of an item that has a successor it also shows an
 * auto-next tip.
 */
package app.cast;

import android.media.MediaPlayer;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final PreparedListener preparedListener;

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        PreparedListener preparedListener;
        String next_title;
        long progress;
        String string;
        String content;
        String log_tag = StringDecoder.decode("", "");
        preparedListener = this.preparedListener;
        String preparedListenerTag = StringDecoder.decode("", "");
        content = StringDecoder.decode("", "");
        String log_text = preparedListenerTag + preparedListener.spark.videoType + content + Spark.mediaPlayer.getDuration();
        Log.i(log_tag, log_text);
        // Other video types leave the controls untouched, though the line above still logs on
        // every update.
        if (this.preparedListener.spark.videoType == Constants.VIDEO_TYPE.BSPALYBACK || this.preparedListener.spark.videoType == Constants.VIDEO_TYPE.BSVOD || this.preparedListener.spark.videoType == Constants.VIDEO_TYPE.STATIC) {
            preparedListener.spark.currentPosition = Spark.mediaPlayer.getCurrentPosition();
            preparedListener.spark.totalDuration = Spark.mediaPlayer.getDuration();
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + preparedListener.spark.currentPosition + StringDecoder.decode("", "") + preparedListener.spark.totalDuration + StringDecoder.decode("", "") + percent);
            // A zero or negative duration returns here, before the labels change, so the next line
            // never divides by zero.
            if (this.preparedListener.spark.totalDuration <= 0) return;
            // Yields a 0..100 share with the multiplication done in long; for example position
            // 30000 of duration 120000 gives 25.
            progress = 100L * preparedListener.spark.currentPosition / preparedListener.spark.totalDuration;
            preparedListener.spark.positionText.setText(AppUtils.formatDuration(preparedListener.spark.currentPosition / 1000L));
            preparedListener.spark.durationText.setText(AppUtils.formatDuration(preparedListener.spark.totalDuration / 1000));
            // While the seek preview is dragging or seeking, playback must not overwrite the
            // preview's primary position, but buffering below is still shown.
            if (!preparedListener.spark.seekPreview.isActive()) {
                preparedListener.spark.seekBar.setProgress((int) progress);
                preparedListener.spark.progressBar.setProgress((int) progress);
            }
            // The buffered percent from MediaPlayer goes straight in as secondary progress, on the
            // same percentage scale as the primary value.
            preparedListener.spark.seekBar.setSecondaryProgress(percent);
            preparedListener.spark.progressBar.setSecondaryProgress(percent);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + percent);
            next_title = Spark.getNextTitle(this.preparedListener.spark.playItem);
            // Under 20000 ms left, e.g. 120000 − 105000 = 15000, the tip is set again on every
            // buffering update in that window.
            if ((preparedListener.spark.totalDuration - preparedListener.spark.currentPosition < 20000L) && next_title != null) {

                string = preparedListener.spark.getString(R.string.video_playback_auto_start_next);

                preparedListener.spark.nextTipText.setText(String.format(StringDecoder.decode("", ""), string, next_title));
                preparedListener.spark.delayHideControls(2000);
            }

        }
    }

    public BufferingListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }
}
