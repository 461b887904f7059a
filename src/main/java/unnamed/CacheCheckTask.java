package unnamed;

import java.io.File;

public class CacheCheckTask implements Runnable {

    public final ImageLoaderEngine task;
    public final DownloadRequest manager;

    public CacheCheckTask(ImageLoaderEngine task, DownloadRequest manager) {
        this.task = task;
        this.manager = manager;
    }

    @Override
    public void run() {
        // Requests whose cache file is null or missing go to the general executor; only an
        // existing file uses the cached-image executor.
        File image = task.configuration.fileCache.get(manager.cacheKey);
        boolean cached = (image != null) && image.exists();
        task.checkExecutors();
        if (cached) {
            task.taskExecutorForCachedImages.execute(manager);
        } else {
            task.taskExecutor.execute(manager);
        }
    }
}
