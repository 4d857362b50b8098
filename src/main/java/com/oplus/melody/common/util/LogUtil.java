/*
 * Every writing method ends in log(priority, tag, msg, t). That method drops VERBOSE and DEBUG
 * lines unless the debug flag is on, always passes INFO and higher, adds the stack trace and uses
 * the root tag when none is given. The debug and verbose flags are cached from Log.isLoggable on
 * the root tag when the class loads, and again on refresh, init and the check methods. The INFO
 * and WARN checks query Log on each call. The masking helpers hide all of an address but its tail,
 * or all of a text but its first and last character; most other public methods are aliases of
 * these paths.
 */
package com.oplus.melody.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collection;
import java.util.Set;

/**
 * The app's log: one place that writes to android.util.Log, decides which levels are on and masks
 * the values that identify a person or a device (addresses, names, keys, serial numbers).
 */
public final class LogUtil {
    /**
     * The level checks use this tag, and it replaces a null tag when writing.
     */
    private static final String ROOT_TAG = "Melody";

    /** The product flavour, set once at start; the firmware tracking compares it. */
    public static String flavorProduct = "";

    /** Addresses whose deletion was already handled once in this process. */
    public static Set<String> handledAddresses;

    /**
     * The flags are volatile so that a refresh on one thread is seen by loggers on every other
     * thread.
     */
    private static volatile boolean sDebug;
    private static volatile boolean sVerbose;

    static {
        // The levels are read once on class load; later property changes take effect only after
        // refresh or one of the methods that calls it.
        refresh();
    }

    private LogUtil() {
    }

    /** A tag prefix; get(tag) gives the full tag. */
    public static final class LogConfig {
        private final String prefix;

        public LogConfig(String prefix) {
            this.prefix = prefix;
        }

        public Object get(String tag) {
            return prefix + tag;
        }
    }

    /** Reads the log levels again (they can be switched on with `setprop log.tag.Melody`). */
    public static void refresh() {
        // Log.isLoggable reads the log.tag property of the root tag, whose default level is INFO.
        // Unless that property is set, both flags stay false.
        sDebug = Log.isLoggable(ROOT_TAG, Log.DEBUG);
        sVerbose = Log.isLoggable(ROOT_TAG, Log.VERBOSE);
    }

    public static void init(String tag) {
        refresh();
        // This goes straight to Log.d, so the line appears only when the debug level was just read
        // as on.
        if (sDebug) {
            Log.d(tag, "log init, debug on");
        }
    }

    public static void checkLogging() {
        refresh();
    }

    public static void checkLogLevel() {
        refresh();
    }

    // ---- levels ----

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isDebugEnabled() {
        return sDebug;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static boolean isDebuggable() {
        return sDebug;
    }

    public static boolean isDebugLoggable() {
        return sDebug;
    }

    public static boolean isDebugBuild() {
        return sDebug;
    }

    public static boolean isLoggable() {
        return sDebug;
    }

    public static boolean isLogEnabled() {
        return sDebug;
    }

    /**
     * Unlike the debug and verbose checks, this is queried on every call and not cached.
     */
    public static boolean isInfoEnabled() {
        return Log.isLoggable(ROOT_TAG, Log.INFO);
    }

    public static boolean isWarnEnabled() {
        return Log.isLoggable(ROOT_TAG, Log.WARN);
    }

    public static boolean isVerbose() {
        return sVerbose;
    }

    public static boolean isVerboseEnabled() {
        return sVerbose;
    }

    public static boolean isVerboseLoggable() {
        return sVerbose;
    }

    public static boolean isTraceEnabled() {
        return sVerbose;
    }

    // ---- writing ----

    /** Writes one line at the given android.util.Log priority, with the throwable if there is one. */
    public static void log(int priority, String tag, String msg, Throwable t) {
        // VERBOSE (2) and DEBUG (3) are below INFO (4), so they pass only with sDebug. For
        // example, a DEBUG line with sDebug false returns here, while WARN (5) is written. VERBOSE
        // lines also pass on the debug flag, not on sVerbose.
        if (priority < Log.INFO && !sDebug && priority != Log.ASSERT) {
            return;
        }
        // A null message is printed as the text "null" rather than left empty.
        String text = msg == null ? "null" : msg;
        if (t != null) {
            // The stack trace goes into the same log entry after a newline, so message and trace
            // stay together.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag == null ? ROOT_TAG : tag, text);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        log(Log.DEBUG, tag, msg, t);
    }

    public static void logWithLevel(int priority, String tag, String msg, Throwable t) {
        log(priority, tag, msg, t);
    }

    public static void print(int priority, String tag, String msg, Throwable t) {
        log(priority, tag, msg, t);
    }

    public static void print(String tag, String msg, Throwable t) {
        log(Log.INFO, tag, msg, t);
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        log(Log.VERBOSE, tag, msg, t);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        log(Log.DEBUG, tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        log(Log.DEBUG, tag, msg, t);
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        log(Log.INFO, tag, msg, t);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        log(Log.INFO, tag, msg, t);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable t) {
        log(Log.INFO, tag, msg, t);
    }

    /** Logs a number after a prefix. */
    public static void logInt(int value, String prefix, String tag) {
        // The number follows the prefix directly; prefix "count=" and value 3 give "count=3", at
        // DEBUG.
        log(Log.DEBUG, tag, prefix + value, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void warning(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warning(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void logWarn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warnThrowable(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    /**
     * The priority given decides the level; ERROR is not forced here.
     */
    public static void e(int priority, String tag, String msg, Throwable t) {
        log(priority, tag, msg, t);
    }

    /** An error that breaks a job: always written, whatever the level. */
    public static void critical(String tag, String msg) {
        log(Log.ASSERT, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void logError(int priority, String tag, String msg, Throwable t) {
        log(priority, tag, msg, t);
    }

    public static void errorThrowable(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    /**
     * This writes at WARN, not ERROR.
     */
    public static void logWithThrowable(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void logWithCause(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    /** Logs where the call came from (the stack of the calling thread) when verbose is on. */
    public static void trace() {
        if (sVerbose) {
            // The new Throwable records the caller's stack at this point. Only sVerbose decides
            // whether it is written, through Log.v on the root tag.
            Log.v(ROOT_TAG, "trace", new Throwable());
        }
    }

    public static void trace(String where) {
        if (sVerbose) {
            Log.v(ROOT_TAG, where, new Throwable());
        }
    }

    public static void trace(String tag, String msg, Throwable t) {
        // This goes through log at VERBOSE, so the debug flag gates it, not sVerbose.
        log(Log.VERBOSE, tag, msg, t);
    }

    public static void printStack(String tag) {
        // This has no level check and writes the caller's stack at INFO every time.
        Log.i(tag, "stack", new Throwable());
    }

    public static void recordError(String msg) {
        log(Log.ERROR, ROOT_TAG, msg, null);
    }

    // ---- masking: what identifies a person or a device never reaches the log whole ----

    /** Keeps the last two groups of an address ("**:**:**:**:EE:FF"). */
    public static String maskAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return address;
        }
        // At most five characters are kept, and never more than half the text. For
        // "AA:BB:CC:DD:EE:FF", keep is 5 and cut is 12, giving "**:**:**:**:EE:FF". For "ABCD",
        // keep is 2, giving "**CD"; a single character becomes "*".
        int keep = Math.min(5, address.length() / 2);
        StringBuilder sb = new StringBuilder(address.length());
        int cut = address.length() - keep;
        for (int i = 0; i < address.length(); i++) {
            char c = address.charAt(i);
            // Colons before the cut stay, so the masked text keeps its grouping.
            sb.append(i < cut && c != ':' ? '*' : c);
        }
        return sb.toString();
    }

    /** Keeps the first and last character of a text, the rest as '*'. */
    public static String mask(String text) {
        // Any 17-character text with ':' at index 2 is taken as an address and masked as one, so
        // its last two groups stay readable.
        if (text != null && text.length() == 17 && text.charAt(2) == ':') {
            return maskAddress(text);
        }
        // Texts of one or two characters come back unmasked, because first and last would be all
        // of them.
        if (TextUtils.isEmpty(text) || text.length() <= 2) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        // For example, "abcde" becomes "a***e"; the output always has the input's length.
        sb.append(text.charAt(0));
        for (int i = 1; i < text.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(text.charAt(text.length() - 1)).toString();
    }

    public static String maskMac(String address) {
        return maskAddress(address);
    }

    public static String sanitizeAddress(String address) {
        return maskAddress(address);
    }

    public static String hideAddress(String address) {
        return maskAddress(address);
    }

    public static String formatAddress(String address) {
        return maskAddress(address);
    }

    public static String desensitize(String text) {
        return mask(text);
    }

    public static String redact(String text) {
        return mask(text);
    }

    public static String maskName(String name) {
        return mask(name);
    }

    public static String sanitizeName(String name) {
        return mask(name);
    }

    public static String sanitize(String text) {
        return mask(text);
    }

    public static String maskKey(String key) {
        return mask(key);
    }

    public static String maskSn(String sn) {
        return mask(sn);
    }

    public static String maskSerial(String sn) {
        return mask(sn);
    }

    public static String maskText(String text) {
        return mask(text);
    }

    public static String maskSensitive(String text) {
        return mask(text);
    }

    // ---- values as text ----

    public static String toLogString(Object value) {
        return String.valueOf(value);
    }

    public static String describe(Object value) {
        return String.valueOf(value);
    }

    public static String stringify(Object value) {
        return String.valueOf(value);
    }

    public static String toSafeString(Object value) {
        return String.valueOf(value);
    }

    /** The command state as logged after "setCommandState:". */
    public static String isCommandSuccess(Object status) {
        return String.valueOf(status);
    }

    public static String formatMessage(String msg) {
        return msg == null ? "null" : msg;
    }

    public static String formatList(Collection<?> list) {
        // The size comes before the elements, so a three-element list gives "3 [a, b, c]".
        return list == null ? "null" : list.size() + " " + list;
    }

    /** An object's toString without its package ("pkg.Name{...}" becomes "Name{...}"). */
    public static String formatName(String text) {
        if (text == null) {
            return null;
        }
        int brace = text.indexOf('{');
        // The search for the dot runs backwards from the brace, so dots inside the braces are
        // ignored. For "a.b.Name{x=1.5}", brace is 8 and dot is 3, giving "Name{x=1.5}". With no
        // dot, the text is returned whole.
        int dot = text.lastIndexOf('.', brace < 0 ? text.length() : brace);
        return dot < 0 ? text : text.substring(dot + 1);
    }
}
