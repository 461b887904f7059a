package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Runs the display options' post-processor on a bitmap, then hands the result to a display task.
 */
public final class PostProcessDisplayRunnable implements Runnable {

    public final Bitmap bitmap;
    public final ImageLoaderEngine loadRequest;
    public final ImageLoadingInfo displayInfo;
    public final Handler handler;

    public PostProcessDisplayRunnable(ImageLoaderEngine loadRequest,
                                      Bitmap bitmap,
                                      ImageLoadingInfo displayInfo,
                                      Handler handler) {
        this.loadRequest = loadRequest;
        this.bitmap = bitmap;
        this.displayInfo = displayInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        AppLog.logDebug("PostProcess image before displaying [%s]", this.displayInfo.cacheKey);
        // The processed bitmap is the one displayed, not the original.
        Bitmap processedBitmap = this.displayInfo.options.postProcessor.process(this.bitmap);

        DisplayBitmapTask runnable = new DisplayBitmapTask(processedBitmap,
                                this.displayInfo,
                                this.loadRequest,
                                LoadedFrom.MEMORY_CACHE);
        // Passes syncLoading and the handler so runTask decides how the display task runs.
        DownloadRequest.runTask(runnable, displayInfo.options.syncLoading, this.handler, this.loadRequest);
    }
}
