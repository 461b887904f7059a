package unnamed;

import android.util.Log;

public final class AppLog {
    public static volatile boolean debugEnabled;

    public static void log(int priority, Throwable th, String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (th != null) {
            if (message == null) {
                message = th.getMessage();
            }
            message = String.format("%1$s\n%2$s", new Object[]{message, Log.getStackTraceString(th)});
        }
        Log.println(priority, LogTag.TAG, message);
    }

    public static void logError(Throwable th) {
        log(6, th, null, new Object[0]);
    }

    public static void logDebug(String message, Object... args) {
        if (debugEnabled) {
            log(3, null, message, args);
        }
    }
}
