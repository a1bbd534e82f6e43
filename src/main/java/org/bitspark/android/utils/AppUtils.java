/*
 * Static helpers shared across the app. They cover typed reads and writes to one private
 * SharedPreferences file, logging through xlog, and formatting of times, durations and speeds. The
 * preference helpers need SpkApplication.onCreate to have run, because prefs() goes through that
 * static instance. Writes use commit, so each call blocks until the value is stored. timeOffset
 * and state are plain static fields that callers set and read without any locking.
 */
package org.bitspark.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;

import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bitspark.android.SpkApplication;

import strings.StringDecoder;
import config.AppState;

public final class AppUtils {
    public static long timeOffset;
    public static AppState state;

    private static SharedPreferences prefs() {
        // The preferences object is fetched on every call rather than cached, and its file name
        // comes from StringDecoder.
        return SpkApplication.instance.getApplicationContext().getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
    }

    /**
     * Reads through getAll, so a stored value of another type falls back to def instead of
     * throwing ClassCastException. A missing key also gives def.
     */
    public static Integer getInt(int def, String key) {
        Object value = prefs().getAll().get(key);
        return value instanceof Integer ? (Integer) value : Integer.valueOf(def);
    }

    public static Integer getSetting(int def, String key) {
        return getInt(def, key);
    }

    /**
     * commit writes at once on the calling thread and returns only when the write is done.
     */
    public static void putInt(int value, String key) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void saveInt(int value, String key) {
        putInt(value, key);
    }

    public static void save(int value, String key) {
        putInt(value, key);
    }

    public static void saveVersion(int value, String key) {
        putInt(value, key);
    }

    /**
     * Like getInt, this returns def for a missing key or one that holds a non-String value.
     */
    public static String getString(String key, String def) {
        Object value = prefs().getAll().get(key);
        return value instanceof String ? (String) value : def;
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    /**
     * Copies the set before storing it, so later changes to the caller's set are not written.
     */
    public static void saveStrings(String key, Set<String> values) {
        prefs().edit().putStringSet(key, new HashSet<>(values)).commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }

    public static void setState(AppState appState) {
        state = appState;
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Formats as 24-hour hours and minutes in the default time zone, so a moment at 14:05 local
     * time gives 14:05.
     */
    public static String formatTime(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ms));
    }

    /**
     * This overload takes seconds, unlike the long version, which takes milliseconds. An int
     * argument selects this one, so check the argument type before calling.
     */
    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * Shows hours only when they are nonzero: 3725 gives 1:02:05, while 125 gives 02:05. Negative
     * input produces negative parts, so formatSeconds strips the sign first.
     */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatSeconds(int seconds) {
        // Widens to long before negating, so Integer.MIN_VALUE does not overflow. For example, -65
        // gives -01:05.
        return seconds < 0 ? "-" + formatDuration(-(long) seconds) : formatDuration(seconds);
    }

    /**
     * Uses 1024-based units: 512 gives 512B/s, 1536 gives 1.5KB/s and 3145728 gives 3.0MB/s.
     * Negative values take the first branch.
     */
    public static String formatSpeed(int bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /**
     * Adds timeOffset to the device clock before subtracting, so the result is measured against
     * the adjusted clock rather than raw local time.
     */
    public static long elapsedSince(long startMs) {
        return System.currentTimeMillis() + timeOffset - startMs;
    }

    /**
     * Gives local midnight at the start of the day that contains ms, using the default time zone.
     */
    public static long dayStart(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Compares the usable display size with the real size and treats any difference as a visible
     * navigation bar. A context that is not an Activity always gives false.
     */
    public static boolean isNavigationShowing(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }
}
