/*
 * Reacts only to MEDIA_INFO_VIDEO_RENDERING_START: it logs, stamps lastEventTime and marks the
 * video as started.
 */
package app.cast;

import android.media.MediaPlayer;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

public final class PlaybackInfoListener implements MediaPlayer.OnInfoListener {
    public final Spark spark;

    public PlaybackInfoListener(Spark spark) {
        this.spark = spark;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            Log.i(tag, message);
            Spark spark = this.spark;
            spark.lastEventTime = System.currentTimeMillis();
            // videoStarted is set before onVideoStarted runs, so that callback already sees it
            // true.
            spark.videoStarted = true;
            spark.onVideoStarted();
        }
        // False is returned for every info code, including the one acted on.
        return false;
    }
}
