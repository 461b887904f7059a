/*
 * Keeps the MainActivity that the About list's row actions need; the class declares no methods of
 * its own.
 */
package unnamed;

import com.galvirio.playervi.MainActivity;

/**
 * The About list's listener: AboutAdapter runs each row's action through the activity it holds.
 */
public class AboutMenuListener implements AboutAdapter.ItemListener {
    public final MainActivity activity;

    public AboutMenuListener(MainActivity activity) {
        this.activity = activity;
    }
}
