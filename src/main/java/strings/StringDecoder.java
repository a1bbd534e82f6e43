/*
 * Every method returns str unchanged and ignores key; k, get and getString only delegate to
 * decode.
 */
package strings;

public class StringDecoder {

    public static String decode(String str, String key) {
        return str;
    }

    public static String k(String str, String key) {
        return decode(str, key);
    }

    public static String get(String str, String key) {
        return decode(str, key);
    }

    public static String getString(String str, String key) {
        return decode(str, key);
    }
}
