/*
 * Waits on the background step, then calls the owner's toggleOrientation on the UI step.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.ui.BaseAppCompatActivity2;

/**
 * Turns the screen (INTENT_CHANGE_SCREEN) after a delay, so the player has settled first.
 */
public class ScreenRotationTask extends UiTask {
    public BaseAppCompatActivity2 owner;
    /**
     * In milliseconds, as Thread.sleep takes it. It must not be negative, since sleep throws for
     * negative values.
     */
    public long delay;

    public ScreenRotationTask(Activity activity, BaseAppCompatActivity2 owner, long delay) {
        super(activity);
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public void doInBackground() {
        try {
            // The wait happens off the UI thread, so the screen stays responsive during the delay.
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
            // cancelled: UiTask skips onPostExecute
        }
    }

    @Override
    public void onPostExecute() {
        this.owner.toggleOrientation();
    }
}
