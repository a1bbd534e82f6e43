/*
 * Runnable that sets Spark's status view to the stored text. Because it touches a view, it must
 * run on the UI thread.
 */
package app.post;

import app.cast.SparkEventHandler;

public final class StatusTextTask implements Runnable {
    public final SparkEventHandler owner;
    public final int kind;
    public final String text;

    public StatusTextTask(SparkEventHandler owner, int kind, String text) {
        this.owner = owner;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void run() {
        this.owner.spark.statusView.setText(this.text);
    }
}
