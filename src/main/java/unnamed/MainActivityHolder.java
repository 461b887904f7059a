/*
 * Holds a reference to the main activity and acts as a settings listener for SettingsAdapter.
 */
package unnamed;

import com.galvirio.playervi.MainActivity;

public class MainActivityHolder implements SettingsAdapter.SettingsListener {
    public final MainActivity mainActivity;

    public MainActivityHolder(MainActivity activity)
    {
        this.mainActivity = activity;
    }
}
