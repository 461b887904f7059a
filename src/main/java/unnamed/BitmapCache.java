/*
 * Stores and fetches bitmaps by string key, reporting current and maximum size.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCache {
    int maxSize();

    int size();

    void put(String key, Bitmap bmp);

    Bitmap get(String key);
}
