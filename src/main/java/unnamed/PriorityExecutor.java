package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fixed pool of three threads. Because the queue is unbounded, no thread is ever added beyond
 * three, and waiting tasks leave the queue in compareTo order.
 */
public class PriorityExecutor extends ThreadPoolExecutor {
    public PriorityExecutor() {
        super(3, 3, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue(),
                new ExecutorUtils.RejectionHandler());
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Only DownloadJob tasks are accepted; any other Runnable throws ClassCastException. The
        // wrapper is what makes queue entries Comparable.
        PriorityTask runnable = new PriorityTask(((DownloadJob) task));
        this.execute(runnable);
        return runnable;
    }

    /**
     * Wraps a job so the priority queue can order it; its result is always null.
     */
    public static final class PriorityTask extends FutureTask<DownloadJob> implements Comparable {
        public final DownloadJob task;

        public PriorityTask(DownloadJob job) {
            super(job, null);
            this.task = job;
        }

        @Override
        public int compareTo(Object another) {
            PriorityTask otherTask = (PriorityTask) another;
            int priorityA = task.priority;
            int priorityB = otherTask.task.priority;
            // Equal priorities are ordered by sequence; otherwise the higher rank comes first.
            return (priorityA == priorityB)
                    ? task.sequence - otherTask.task.sequence
                    : PriorityMapper.toRank(priorityB) - PriorityMapper.toRank(priorityA);
        }
    }
}
