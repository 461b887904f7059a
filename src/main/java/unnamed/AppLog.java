/*
 * Writes messages to the Android log under LogTag.TAG. log formats the arguments and appends a
 * stack trace. logError and logDebug are shortcuts at fixed priorities, and the debug one is gated
 * by a process-wide flag.
 */
package unnamed;

import android.util.Log;

public final class AppLog {
    /**
     * Declared volatile so that a change made on one thread is seen by logDebug calls on other
     * threads.
     */
    public static volatile boolean debugEnabled;

    public static void log(int priority, Throwable throwable, String message, Object... args) {
        // Formatting runs only when arguments are given, so a message with a literal percent sign
        // passes through unchanged when no args are supplied.
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (throwable != null) {
            // When there is no message, the throwable's own message is used. For example,
            // logError(e) logs e.getMessage(), then a newline, then the stack trace.
            if (message == null) {
                message = throwable.getMessage();
            }
            message = String.format("%1$s\n%2$s", new Object[]{message, Log.getStackTraceString(throwable)});
        }
        Log.println(priority, LogTag.TAG, message);
    }

    public static void logError(Throwable throwable) {
        log(Log.ERROR, throwable, null, new Object[0]);
    }

    public static void logDebug(String message, Object... args) {
        if (debugEnabled) {
            log(Log.DEBUG, null, message, args);
        }
    }
}
