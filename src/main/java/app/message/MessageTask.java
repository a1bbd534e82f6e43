/*
 * Runnable that sends an empty message with the stored what code to Spark's shared static handler.
 */
package app.message;

import org.bitspark.android.Spark;

public final class MessageTask implements Runnable {
    public final int what;

    public MessageTask(int what) {
        this.what = what;
    }

    @Override
    public final void run() {
        Spark.handler.sendEmptyMessage(this.what);
    }
}
