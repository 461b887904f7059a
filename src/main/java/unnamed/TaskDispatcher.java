/*
 * Holds a shared OkHttpClient and the ExecutorProvider used to report failed requests.
 * notifyFailure ignores a null parser and otherwise runs its onFailure on an executor from the
 * provider.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class TaskDispatcher {
    public volatile static TaskDispatcher instance;
    public ExecutorProvider executor;
    public OkHttpClient client;

    public TaskDispatcher(OkHttpClient client) {
        // A null argument gets a default OkHttpClient.
        if (client == null) {
            this.client = new OkHttpClient();
        } else {
            this.client = client;
        }
        this.executor = ExecutorProvider.INSTANCE;
    }

    public void notifyFailure(final Call call, final Exception exception, final ResponseParserBase requestParser, final int requestId) {
        if (requestParser == null) return;
        executor.createExecutor().execute(new Runnable() {
            @Override
            public void run() {
                requestParser.onFailure(call, exception, requestId);
            }
        });
    }

    public static TaskDispatcher getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if(instance == null) {
                    instance = new TaskDispatcher(null);
                }
            }
        }
        return instance;
    }
}
