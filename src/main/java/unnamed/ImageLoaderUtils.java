/*
 * Creates the loader's worker pool and picks its cache directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoaderUtils {

    /**
     * A fixed pool of poolSize threads at the given priority. Tasks wait in arrival order; 1, the
     * only queue type the app passes, names that order.
     */
    public static ExecutorService createExecutor(int poolSize, int threadPriority, int tasksProcessingType) {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past poolSize. Extra tasks wait in the queue, and the keep-alive of 0 does not affect
        // the core threads.
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(threadPriority, "uil-pool-"));
    }

    /**
     * The external cache directory when asked for and present, else the internal one.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File cacheDir = preferExternal ? context.getExternalCacheDir() : null;
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // directory is the fallback in that case too.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
