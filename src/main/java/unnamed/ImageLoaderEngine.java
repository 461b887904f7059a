/*
 * Holds the executors and shared state for image loading, built from an ImageLoaderConfiguration.
 * The constructor takes the two task executors from the configuration and creates its own cached
 * pool as the distributor. checkExecutors replaces a task executor that has been shut down, unless
 * the configuration marks that executor as custom.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoaderEngine {
    public final ImageLoaderConfiguration configuration;
    public Executor taskExecutor;
    public Executor taskExecutorForCachedImages;
    public Executor taskDistributor;
    /**
     * Synchronized wrapper, so single get and put calls from several loader threads do not
     * interleave.
     */
    public final Map<Integer, String> urlsByViewId = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * WeakHashMap keys are held weakly, so a lock entry can disappear once its URI string is no
     * longer referenced elsewhere.
     */
    public final Map<String, ReentrantLock> uriLocks = new WeakHashMap<>();
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final AtomicBoolean networkDenied = new AtomicBoolean(false);
    public final AtomicBoolean slowNetwork = new AtomicBoolean(false);
    public final Object pauseLock = new Object();

    public ImageLoaderEngine(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
        this.taskExecutor = configuration.taskExecutor;
        this.taskExecutorForCachedImages = configuration.taskExecutorForCachedImages;
        // A cached pool creates threads as needed and reuses idle ones; the thread factory gives
        // them normal priority and the given name prefix.
        this.taskDistributor = Executors.newCachedThreadPool(new PriorityThreadFactory(Thread.NORM_PRIORITY, "uil-pool-d-"));
    }

    public final void checkExecutors() {
        // Non-custom executors are cast to ExecutorService; any other type makes this throw
        // ClassCastException.
        if (!this.configuration.customExecutor && ((ExecutorService) this.taskExecutor).isShutdown()) {
            // The replacement uses the configured pool size, thread priority and processing type,
            // so it matches the executor it replaces.
            this.taskExecutor = ImageLoaderUtils.createExecutor(this.configuration.threadPoolSize, this.configuration.threadPriority, this.configuration.tasksProcessingType);
        }
        if (!this.configuration.customExecutorForCachedImages && ((ExecutorService) this.taskExecutorForCachedImages).isShutdown()) {
            this.taskExecutorForCachedImages = ImageLoaderUtils.createExecutor(this.configuration.threadPoolSize, this.configuration.threadPriority, this.configuration.tasksProcessingType);
        }
    }
}
