/*
 * Holds one shared compile-time String constant, DEFAULT.
 */
package org.bitspark.android.utils;

public final class TokenKeys {
    public static final String DEFAULT = "";
}
