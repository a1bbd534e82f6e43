/*
 * Self-rescheduling Runnable that sets the EPG progress bar to the value elapsed since start and
 * posts itself again every second until the bar reaches its maximum.
 */
package tasks;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

import app.channel.AppState;

public final class EpgProgressTask implements Runnable {
    public final Spark spark;
    public final int kind;
    public final Long start;

    public EpgProgressTask(Spark spark, int kind, Long start) {
        this.spark = spark;
        this.kind = kind;
        this.start = start;
    }

    @Override
    public final void run() {
        int elapsed = (int) AppUtils.elapsedSince(this.start);
        this.spark.epgProgress.setProgress(elapsed);
        // At or past getMax no repost is made, so the chain ends by itself.
        if (elapsed < this.spark.epgProgress.getMax()) {
            AppState.handler.postDelayed(this, 1000L);
        }
    }
}
