/*
 * String helpers. Several aliases feed one routine that decodes a string with a key, appends the
 * result and a value to a caller's StringBuilder, and returns the builder's full text. The rest
 * are plain concatenations, builder creation and indexing from a list's end.
 */
package app.util;

import java.util.List;

import strings.StringDecoder;

public final class ListUtils {

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder(str);
    }

    /**
     * The builder is changed in place, so text already in it stays in front and repeated calls
     * accumulate.
     */
    public static String concat(String str, String key, StringBuilder sb, Object value) {
        sb.append(StringDecoder.decode(str, key));
        sb.append(value);
        return sb.toString();
    }

    public static String concat(String str, String str2) {
        return str.concat(str2);
    }

    public static String concat(String str, String str2, String str3) {
        // Uses + rather than String.concat, so a null part appears as "null" instead of throwing.
        return str + str2 + str3;
    }

    public static String build(String str, String key, StringBuilder sb, Object value) {
        return concat(str, key, sb, value);
    }

    public static String join(String str, String key, StringBuilder sb, Object value) {
        return concat(str, key, sb, value);
    }

    public static String decodeAppend(String str, String key, StringBuilder sb, Object value) {
        return concat(str, key, sb, value);
    }

    public static String appendInt(String str, String key, StringBuilder sb, int value) {
        return concat(str, key, sb, value);
    }

    public static String concatInt(String str, String key, StringBuilder sb, int value) {
        return concat(str, key, sb, value);
    }

    public static String r(String str, String key, StringBuilder sb, int value) {
        return concat(str, key, sb, value);
    }

    public static StringBuilder of(String str) {
        return newBuilder(str);
    }

    /**
     * n counts from the end: n = 1 gives the last element, while n = 0 or n above the size is out
     * of range.
     */
    public static Object fromEnd(int n, List list) {
        return list.get(list.size() - n);
    }
}
