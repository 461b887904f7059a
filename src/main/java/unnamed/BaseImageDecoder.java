/*
 * Holds the decoder's logging switch, fixed at construction.
 */
package unnamed;

/**
 * Turns downloaded bytes into bitmaps; loggingEnabled says whether it logs each decode.
 */
public class BaseImageDecoder {
    public final boolean loggingEnabled;

    public BaseImageDecoder(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }
}
