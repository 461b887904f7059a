/*
 * A ThreadFactory that names each thread with a prefix and a running number and gives all of them
 * one priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the loader's threads prefix + a running number and gives them one priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    /**
     * It is atomic because a pool may ask for threads from several threads at once. Numbers start
     * at 1: prefix "p-" gives "p-1", then "p-2".
     */
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final int threadPriority;
    public final String namePrefix;

    public PriorityThreadFactory(int threadPriority, String namePrefix) {
        this.threadPriority = threadPriority;
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + threadNumber.getAndIncrement());
        // Thread.setPriority throws IllegalArgumentException for values outside 1 to 10.
        thread.setPriority(threadPriority);
        return thread;
    }
}
