package logging;

import android.util.Log;

/**
 * Log of the IPC layer ("Prinodor"/"Epona" tags). Debug lines are written only when the debug log
 * is on for the tag "Prinodor".
 */
public final class PrinodorLog {

    public static final boolean debugEnabled = Log.isLoggable("Prinodor", Log.DEBUG);

    private PrinodorLog() {
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    /** Writes a warning; with arguments the message is a format, e.g. "binder null : %s". */
    public static void log(String tag, String message, Object... args) {
        Log.w(tag, args.length == 0 ? message : String.format(message, args));
    }
}
