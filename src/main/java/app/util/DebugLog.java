/*
 * Thin wrappers over android.util.Log. The plain variants log a message as is. The format variants
 * build the message with format, and the error variants also pull the first Throwable out of the
 * arguments with throwableOf, so its stack trace is logged too.
 */
package app.util;

import android.util.Log;

/**
 * Debug logging to logcat under the caller's tag. The format variants take String.format
 * patterns; a Throwable among the arguments is also logged with its stack trace.
 */
public final class DebugLog {

    private DebugLog() {
    }

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void print(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args), throwableOf(args));
    }

    public static void logError(String tag, String format, Object... args) {
        Log.e(tag, format(format, args), throwableOf(args));
    }

    /**
     * A pattern with no arguments is returned untouched, so a literal "%" in such a message never
     * fails; a pattern that String.format rejects, such as "%d" given a String, is logged raw
     * instead of throwing.
     */
    private static String format(String format, Object... args) {
        if (format == null) return "null";
        if (args == null || args.length == 0) return format;
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    /**
     * Only the first Throwable counts, and it still fills a %s in the pattern. With none, Log.e
     * gets null and logs the message alone.
     */
    private static Throwable throwableOf(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) return (Throwable) arg;
            }
        }
        return null;
    }
}
