/*
 * Stores the application context taken from whatever context is passed in, so the downloader never
 * keeps an activity alive.
 */
package unnamed;

import android.content.Context;

/**
 * Fetches image bytes for the loader; it needs the context to open content and asset URIs.
 */
public class BaseImageDownloader {
    public final Context context;

    public BaseImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }
}
