/*
 * Wraps android.util.Log under a fixed tag and an optional bracketed prefix. The debug methods
 * check the build type, the tag length and the tag's loggable level before they format anything.
 * Output only appears on non-"user" builds. All output goes through format, which applies
 * printf-style arguments with Locale.ROOT and then adds the prefix.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Locale;

public final class TaggedLogger {

    public final String tag;

    public final String prefix;

    // tags over 23 characters are not used for debug logging
    public final boolean tagFits;

    public TaggedLogger(String tag, String prefix) {
        // Construction fails on a null or empty tag, so every later Log call has a non-empty tag.
        Preconditions.checkNotEmpty(tag, "The log tag cannot be null or empty.");
        this.tag = tag;
        this.prefix = prefix;
        this.tagFits = tag.length() <= 23;
    }

    public final void debugWithException(Exception e, String message, Object... args) {
        // Level 3 is Log.DEBUG; the message is only formatted once all three checks pass.
        if (!android.os.Build.TYPE.equals("user") && this.tagFits && Log.isLoggable(this.tag, 3)) {
            Log.d(this.tag, format(message, args), e);
        }
    }

    public final void debug(String message, Object... args) {
        if (!android.os.Build.TYPE.equals("user") && this.tagFits && Log.isLoggable(this.tag, 3)) {
            Log.d(this.tag, format(message, args));
        }
    }

    public final void error(Object... args) {
        Log.e(tag, format("Bundle is null", args));
    }

    /**
     * With no args the message is used as is, so a literal '%' is kept; for example prefix "Net",
     * "x=%d" and 5 give "[Net] x=5".
     */
    public final String format(String message, Object... args) {
        if (args.length != 0) {
            message = String.format(Locale.ROOT, message, args);
        }

        String logMessage = TextUtils.isEmpty(prefix) ? "" : "[" + prefix + "] ";
        // String.valueOf turns a null message into "null" when a prefix exists; without a prefix a
        // null message is returned unchanged.
        if (!TextUtils.isEmpty(logMessage)) return logMessage + String.valueOf(message);
        return message;
    }
}
