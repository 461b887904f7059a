/*
 * Static helpers and state shared across callers; the fields are process-wide, so every user sees
 * the same values.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap helpers shared by the notification and the bitmap cache.
 */
public class BitmapUtils {
    public static int mode = 0;
    public static StringBuilder sharedBuilder = new StringBuilder();

    // Bytes the bitmap's pixels take, which is what the cache counts against its size.
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
