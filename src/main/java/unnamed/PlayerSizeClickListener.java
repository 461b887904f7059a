/*
 * Dialog button handler that saves the picker's chosen index as the floatingSize preference and
 * broadcasts that the player size changed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

public class PlayerSizeClickListener implements DialogInterface.OnClickListener {
    public final SizePicker picker;
    public final AppPreferences prefs;
    public final Activity activity;

    public PlayerSizeClickListener(SizePicker picker, AppPreferences prefs, Activity activity) {
        this.picker = picker;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int selected = picker.selectedIndex;
        // A negative selectedIndex means nothing was chosen, so nothing is saved and a toast asks
        // the user to try again.
        if (selected >= 0) {
            // Stores the list index itself, not a pixel size.
            MiscUtils.putIntPreference(prefs.prefs, "floatingSize", selected);
            MiscUtils.sendBroadcastAction("action.videotube.podcast.INTENT_PLAYER_SIZE_CHANGED", activity);
        } else {
            Toast.makeText(activity, "No item selected, Please try again!", Toast.LENGTH_SHORT).show();
        }
    }
}
