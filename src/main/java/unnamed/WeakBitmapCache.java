/*
 * Caches bitmaps by key in a synchronized map through weak references, so the garbage collector
 * may reclaim a bitmap anytime; get then returns null, as for an unknown key.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WeakBitmapCache implements MemoryBitmapCache {
    public final Map<String, Reference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<>());

    @Override
    public boolean put(String key, Bitmap value) {
        cache.put(key, new WeakReference<>(value));
        return true;
    }

    @Override
    public Bitmap get(String key) {
        Reference<Bitmap> bitmapRef = cache.get(key);
        return (bitmapRef != null) ? bitmapRef.get() : null;
    }
}
