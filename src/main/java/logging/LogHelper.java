/*
 * Gates Android log output for debug, warn and error messages by combining a fixed level of 4,
 * per-tag isLoggable checks and flags read once for the "COUI" tag. All the formatting helpers
 * build their text and route it through debug.
 */
package logging;

import android.util.Log;

public final class LogHelper {
    public static final boolean debugEnabled;
    public static final boolean errorEnabled;
    public static final int logLevel;
    public static final boolean warnEnabled;

    static {
        Log.isLoggable("COUI", 2);
        // These flags are computed once, at class load; only the results for levels 3, 5 and 6 are
        // kept.
        debugEnabled = Log.isLoggable("COUI", 3);
        Log.isLoggable("COUI", 4);
        warnEnabled = Log.isLoggable("COUI", 5);
        errorEnabled = Log.isLoggable("COUI", 6);
        Log.isLoggable("COUI", 7);
        logLevel = 4;
    }

    public static void error(String tag, String message) {
        int level = logLevel;
        // With logLevel fixed at 4, the first test already passes, so error always writes whatever
        // the tag.
        if (level <= 6 || Log.isLoggable(tag, 6) || errorEnabled) {
            Log.e(tag, message);
        }
    }

    // Only queries the tag; nothing is written to the log.
    public static void prepareDebug(String tag) {
        int level = logLevel;
        if (level > 3) {
            Log.isLoggable(tag, 3);
        }
    }

    // Only queries the tag; nothing is written to the log.
    public static void prepareInfo(String tag) {
        int level = logLevel;
        // Since 4 > 4 is false, this query never runs under the fixed level.
        if (level > 4) {
            Log.isLoggable(tag, 4);
        }
    }

    public static void warn(String tag, String message) {
        int level = logLevel;
        // Likewise 4 <= 5 holds, so warnings are always written.
        if (level <= 5 || Log.isLoggable(tag, 5) || warnEnabled) {
            Log.w(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        // Here 4 <= 3 fails, so a debug line is written only when the tag allows level 3 or the
        // "COUI" debug flag was set at load.
        if (logLevel <= 3 || Log.isLoggable(tag, 3) || debugEnabled) {
            Log.d(tag, message);
        }
    }

    /** Appends the value to the builder and writes the result as a debug line. */
    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        // The caller's builder is mutated, so reusing it afterwards keeps the appended value.
        debug(tag, builder.append(value).toString());
    }

    public static void appendAndLog(StringBuilder builder, boolean value, String tag) {
        debug(tag, builder.append(value).toString());
    }

    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        debug(tag, builder.append(value).toString());
    }

    public static void appendAndLog(String value, StringBuilder builder, String tag) {
        debug(tag, builder.append(value).toString());
    }

    /** Writes the message followed by the value. */
    public static void logValue(int value, String message, String tag) {
        debug(tag, message + value);
    }

    public static void logValue(String message, String tag, boolean value) {
        debug(tag, message + value);
    }

    public static void logInt(int value, String message, String tag) {
        debug(tag, message + value);
    }

    public static void logBoolean(String message, String tag, boolean value) {
        debug(tag, message + value);
    }

    public static void logConcat(String message, String value, String tag) {
        debug(tag, message + value);
    }

    public static void logWithFlag(CharSequence message, boolean flag, String tag) {
        debug(tag, message.toString() + flag);
    }

    public static void logWithValue(long value, String message, String tag) {
        debug(tag, message + value);
    }
}
