package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LruBitmapCache implements BitmapCache {
    private static final int MAX_DIVIDER = 7;
    /**
     * Bytes per megabyte. Being long, it keeps memoryClass * MAX_SIZE from overflowing int before
     * the division.
     */
    private static final long MAX_SIZE = 1048576L;
    public final LruCache<String, BitmapEntry> cache;

    public LruBitmapCache(@NonNull Context context) {
        StringBuilder sharedBuilder = BitmapUtils.sharedBuilder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        // Memory class is in megabytes, and the large-heap flag selects the larger class. For 256
        // the cache gets 256 * 1048576 / 7 = 38347922 bytes.
        int memoryClass = largeHeap ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        // one seventh of the memory available to the app, in bytes
        this.cache = new BitmapCacheLru(this, (int) ((memoryClass * MAX_SIZE) / MAX_DIVIDER));
    }

    @Override
    public int maxSize() {
        return this.cache.maxSize();
    }

    @Override
    public void put(@NonNull String filePath, @NonNull Bitmap bitmap) {
        // The annotations are not checked at run time, so nulls are rejected here.
        if (filePath == null || bitmap == null) {
            throw new NullPointerException("key == null || bitmap == null");
        }
        int size = BitmapUtils.getBitmapSize(bitmap);
        // A bitmap larger than the whole cache is not stored. Any older entry under the same key
        // is dropped so get() cannot return a stale bitmap.
        if (size > this.cache.maxSize()) {
            this.cache.remove(filePath);
        } else {
            this.cache.put(filePath, new BitmapEntry(bitmap, size));
        }
    }

    @Override
    @Nullable
    public Bitmap get(@NonNull String filePath) {
        BitmapEntry bitmapEntry = this.cache.get(filePath);
        if (bitmapEntry != null) {
            return bitmapEntry.bitmap;
        }
        return null;
    }

    @Override
    public int size() {
        return this.cache.size();
    }

    /**
     * Pairs a bitmap with the byte size measured when it was put.
     */
    public static final class BitmapEntry {
        public final Bitmap bitmap;
        public final int size;

        public BitmapEntry(Bitmap bitmap, int size) {
            this.bitmap = bitmap;
            this.size = size;
        }
    }
}
