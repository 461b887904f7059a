/*
 * Interface for keeping decoded bitmaps by string key.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Decoded bitmaps kept in memory under their cache key.
 */
public interface MemoryBitmapCache {
    boolean put(String key, Bitmap value);

    Bitmap get(String key);
}
