package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Runs doInBackground on this thread, then onPostExecute on the UI thread, unless cancelled first.
 */
public abstract class UiTask extends Thread {
    public Context activity;
    // volatile: cancel() runs on the UI thread while this thread reads it
    public volatile boolean cancelled = false;

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public UiTask(Activity activity) {
        this.activity = activity;
        this.cancelled = false;
    }

    public void cancel() {
        this.cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        super.run();
        if (!this.cancelled) {
            doInBackground();
        }
        // Cancellation is checked again after the work, so a task cancelled meanwhile never posts
        // to the UI.
        if (!this.cancelled && this.activity != null) {
            ((Activity) this.activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // checked again on the UI thread, where cancel() runs, in case it came meanwhile
                    if (!UiTask.this.cancelled) {
                        UiTask.this.onPostExecute();
                    }
                }
            });
        }
    }
}
