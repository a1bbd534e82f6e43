/*
 * Immutable holder that pairs a Spark instance with a track index and type, all fixed at
 * construction.
 */
package app.cast;

import org.bitspark.android.Spark;

public final class PendingTrackSelection {
    public final Spark spark;
    public final int index;
    public final int type;

    public PendingTrackSelection(Spark spark, int index, int type) {
        this.spark = spark;
        this.index = index;
        this.type = type;
    }
}
