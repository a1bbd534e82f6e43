package app.cast;

public final class SparkCompanion {
}
