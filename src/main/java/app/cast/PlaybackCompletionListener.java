/*
 * Handles the end of MediaPlayer playback and acts only while Spark.playMode is 0. For the
 * BSPALYBACK, BSVOD and STATIC video types it tears the player down, then either plays the next
 * item or restarts the current one. For other types it pauses at the reached position unless that
 * position was already recorded. Every path past the mode check stamps lastEventTime.
 */
package app.cast;

import android.media.MediaPlayer;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Spark spark;

    public PlaybackCompletionListener(Spark spark) {
        this.spark = spark;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Spark spark = this.spark;
        // The position is read before the mode check and before any reset, so the log line and the
        // pause branch see where playback stopped.
        long position = spark.playerView.getCurrentPosition();
        if (Spark.playMode != 0) {
            return;
        }
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        Log.i(tag, message);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + spark.lastPosition);
        spark.lastEventTime = System.currentTimeMillis();
        if (!spark.isExternalPlayback()) {
            Constants.VIDEO_TYPE videoType = spark.videoType;
            Constants.VIDEO_TYPE playbackType = Constants.VIDEO_TYPE.BSPALYBACK;
            if (videoType == playbackType || videoType == Constants.VIDEO_TYPE.BSVOD || videoType == Constants.VIDEO_TYPE.STATIC) {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.videoType);
                spark.clearPlayback();
                spark.resetState();
                spark.playerView.reset();
                // A true result from playNext ends handling here; on false, playback restarts
                // through startPlayback(true).
                if (Spark.playNext(spark, spark.playItem)) {
                    return;
                }
                spark.startPlayback(true);
                return;
            }
            // Live streams: pause when playback stopped at a new position
            if (position != 0) {
                // Example: position 5000 with lastPosition 5000 returns without pausing. With
                // lastPosition 4000, 5000 is saved to pausedPosition and the shared static
                // videoView is paused. A position of 0 never pauses.
                long lastPosition = spark.lastPosition;
                if (lastPosition == position) {
                    return;
                }
                spark.lastEventTime = System.currentTimeMillis();
                spark.pausedPosition = position;
                Spark.videoView.pause();
                return;
            }
            return;
        }
        spark.lastEventTime = System.currentTimeMillis();
    }
}
