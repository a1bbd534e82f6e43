/*
 * When the player is prepared and Spark.playState is 0, it stores the player in the static
 * Spark.mediaPlayer, logs, starts playback and attaches a BufferingListener. It then schedules
 * hiding of the controls and hides the loading view. In any other play state the prepared player
 * is neither started nor stored.
 */
package app.cast;

import android.media.MediaPlayer;
import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final Spark spark;

    @Override
    public final void onPrepared(MediaPlayer mp) {
        String string;
        String content;
        if (Spark.playState == 0) {
            // Must be assigned first, because the log line below and every later BufferingListener
            // update read the duration and position from this static field.
            Spark.mediaPlayer = mp;
            string = StringDecoder.decode("", "");
            String prefix = StringDecoder.decode("", "");
            content = StringDecoder.decode("", "");
            String log_text = prefix + this.spark.videoType + content + Spark.mediaPlayer.getDuration();
            Log.i(string, log_text);
            mp.start();
            // Registered only after start, so control updates begin from this point.
            mp.setOnBufferingUpdateListener(new BufferingListener(this));
            this.spark.delayHideControls(5000);
            this.spark.loadingView.setVisibility(View.GONE);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public PreparedListener(Spark spark) {
        this.spark = spark;
    }
}
