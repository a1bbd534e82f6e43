/*
 * Global feature switches, kept as mutable static flags with their defaults set when the class
 * loads.
 */
package app.cast;

public abstract class AppConfig {
    public static boolean liveFirst = true;
    public static boolean useTvcar = false;
    public static boolean showHome = true;
    public static boolean showNotice = true;
    public static boolean hideRecordTab = false;
}
