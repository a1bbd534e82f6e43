/*
 * Handles MediaPlayer errors: it logs the what and extra codes with spark.currentSource, stops the
 * shared static videoView, clears its URI and stamps lastEventTime.
 */
package app.cast;

import android.media.MediaPlayer;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final Spark spark;

    public PlaybackErrorListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        String tag = StringDecoder.decode("", "");
        String prefix = StringDecoder.decode("", "");
        String separator = StringDecoder.decode("", "");
        String suffix = StringDecoder.decode("", "");
        Spark spark = this.spark;
        String message = prefix + i + separator + i2 + suffix + spark.currentSource;
        Log.i(tag, message);
        Spark.videoView.stopPlayback();
        Spark.videoView.setVideoURI(null);
        spark.lastEventTime = System.currentTimeMillis();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
