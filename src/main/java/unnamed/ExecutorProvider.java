/*
 * Chooses one executor factory for the process: if android.os.Build loads, INSTANCE creates
 * executors that post to the main thread; otherwise it creates cached thread pools.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorProvider {

	public static final ExecutorProvider INSTANCE;

	public Executor createExecutor() {
		return Executors.newCachedThreadPool();
	}

	public static class AndroidExecutorProvider extends ExecutorProvider {
		public static class MainThreadExecutor implements Executor {
			/**
			 * Bound to the main looper, so every command runs on the UI thread in the order
			 * posted.
			 */
			public final Handler handler = new Handler(Looper.getMainLooper());
			public MainThreadExecutor() {
			}

			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		}
		@Override
		public Executor createExecutor() {
			return new MainThreadExecutor();
		}
	}

	static {
		ExecutorProvider provider;
		try {
			Class.forName("android.os.Build");
			provider = new AndroidExecutorProvider();
		}catch(ClassNotFoundException e) {
			provider = new ExecutorProvider();

		}
		INSTANCE = provider;
	}
}
