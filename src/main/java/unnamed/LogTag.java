/*
 * Holds the single tag string used for log output.
 */
package unnamed;

/**
 * The log tag AppLog writes under.
 */
public final class LogTag {
    public static final String TAG = "ImageLoader";
}
