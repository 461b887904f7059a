/*
 * Keeps bitmaps in an android LruCache whose size is counted in bytes rather than in entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps held strongly up to maxSize bytes; the least recently used go first.
 */
public class LruMemoryCache implements MemoryBitmapCache {
    public final LruCache<String, Bitmap> cache;

    public LruMemoryCache(int maxSize) {
        this.cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Example: a 100x50 ARGB_8888 bitmap has 400 row bytes, so it counts as 400 * 50 =
                // 20000 bytes against maxSize.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // android LruCache throws NullPointerException on a null key or value, and evicts the
        // oldest entries once the byte total passes maxSize.
        cache.put(key, value);
        // Always reports success, even when the new bitmap pushes older ones out.
        return true;
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }
}
