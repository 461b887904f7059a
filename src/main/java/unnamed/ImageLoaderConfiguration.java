/*
 * Holds the image loader's settings in two stages. MyApplication fills the public fields of
 * Builder, and the constructor copies the executor and threading values into final fields of the
 * configuration. Builder also holds the caches, display defaults, downloader and decoder, which
 * the constructor does not copy.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The image loader's settings. The builder's fields are filled in directly by MyApplication; the
 * configuration keeps what the engine reads.
 */
public class ImageLoaderConfiguration {
    public final Executor taskExecutor;
    public final Executor taskExecutorForCachedImages;
    public final boolean customExecutor;
    public final boolean customExecutorForCachedImages;
    public final int threadPoolSize;
    public final int threadPriority;
    public final int tasksProcessingType;

    /**
     * The second argument is unused; callers pass null.
     */
    public ImageLoaderConfiguration(Builder builder, Object unused) {
        // Copies only the seven thread-related values; later changes to the builder do not reach
        // this object.
        this.taskExecutor = builder.taskExecutor;
        this.taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        this.customExecutor = builder.customExecutor;
        this.customExecutorForCachedImages = builder.customExecutorForCachedImages;
        this.threadPoolSize = builder.threadPoolSize;
        this.threadPriority = builder.threadPriority;
        this.tasksProcessingType = builder.tasksProcessingType;
    }

    public static class Builder {
        public final Context context;
        public DisplayOptions defaultDisplayOptions;
        public MemoryBitmapCache memoryCache;
        public DiskCache diskCache;
        public long diskCacheSize;
        public HashCodeFileNameGenerator fileNameGenerator;
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public boolean customExecutor;
        public boolean customExecutorForCachedImages;
        // The same pool size and queue type that MyApplication passes when it builds the executors,
        // so executors the engine rebuilds match them.
        public int threadPoolSize = 3;
        public int threadPriority;
        public int tasksProcessingType = 1;
        public BaseImageDownloader downloader;
        public BaseImageDecoder decoder;

        /**
         * Only the context is required; every other field keeps its Java default, or the value
         * given above, until it is set.
         */
        public Builder(Context context) {
            this.context = context;
        }
    }
}
