/*
 * Names the kinds of video the player tells apart by constant name.
 */
package org.bitspark.android;

public final class Constants {

    public enum VIDEO_TYPE {
        BSLIVE,
        BSPALYBACK,
        BSVOD,
        STATIC
    }
}
