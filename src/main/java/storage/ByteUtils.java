/*
 * Prefixes cached bytes with a header of a 13-digit millisecond save time, a '-', a lifetime in
 * seconds and a space, then reads the header back. Data without a header never expires and is
 * returned as it is.
 */
package storage;

public final class ByteUtils {

    public static String createDateInfo(int seconds) {
        String time = String.valueOf(System.currentTimeMillis());
        // Zero-padded to 13 digits so the '-' always lands at index 13.
        while (time.length() < 13) {
            time = "0" + time;
        }
        return time + "-" + seconds + ' ';
    }

    public static boolean hasDateInfo(byte[] data) {
        // The first space must come after index 14, which guarantees at least one lifetime digit.
        return data != null && data.length > 15 && data[13] == '-' && indexOf(data, (byte) ' ') > 14;
    }

    public static boolean isExpired(byte[] data) {
        if (!hasDateInfo(data)) {
            return false;
        }
        // The header "0000000001000-60 " saves at 1000 ms and expires once the clock passes 1000 +
        // 60×1000 = 61000; a non-numeric field makes parseLong throw NumberFormatException.
        long saved = Long.parseLong(new String(data, 0, 13));
        long seconds = Long.parseLong(new String(data, 14, indexOf(data, (byte) ' ') - 14));
        return System.currentTimeMillis() > saved + seconds * 1000L;
    }

    public static byte[] clearDateInfo(byte[] data) {
        if (!hasDateInfo(data)) {
            return data;
        }
        // Everything up to and including the first space is dropped; a header with no payload
        // yields an empty array.
        int start = indexOf(data, (byte) ' ') + 1;
        byte[] value = new byte[data.length - start];
        System.arraycopy(data, start, value, 0, value.length);
        return value;
    }

    private static int indexOf(byte[] data, byte b) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == b) {
                return i;
            }
        }
        return -1;
    }
}
