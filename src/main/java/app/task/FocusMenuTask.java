/*
 * Runnable that calls focusMenu(true) on the Spark reached through the given SparkClickListener,
 * so the call can be posted to run later.
 */
package app.task;

import app.cast.SparkClickListener;

public final class FocusMenuTask implements Runnable {
    public final int kind;
    public final SparkClickListener owner;

    public FocusMenuTask(int kind, SparkClickListener owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.spark.focusMenu(true);
    }
}
