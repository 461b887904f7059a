/*
 * Records the don't-show-again choice in the service's preferences and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvirio.playervi.player.PlayerService;

/**
 * "Don't show again" on the screen-off dialog: the dialog is not shown on later screen-offs.
 */
public class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final PlayerService service;

    public DontShowAgainListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply() writes in the background, but the value can be read from prefs at once.
        service.preferences.prefs.edit().putBoolean("screenOff", true).apply();
        // Clears the flag so the service no longer treats the dialog as on screen.
        service.lockDialogShown = false;
        dialog.dismiss();
    }
}
