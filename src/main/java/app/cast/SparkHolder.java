/*
 * Plain holder of one Spark reference, set once at construction.
 */
package app.cast;

import org.bitspark.android.Spark;

public final class SparkHolder {

    public final Spark spark;

    public SparkHolder(Spark spark) {
        this.spark = spark;
    }
}
