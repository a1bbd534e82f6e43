// Stand-in for the native tvcar library (io.binstream.libtvcar); no native engine runs here.
package io.binstream.libtvcar;

public final class Libtvcar {

    public static void release() {
    }
}
