/*
 * Handles the Ok button of the service's screen-off dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvirio.playervi.player.PlayerService;

/**
 * "Ok" on the screen-off dialog: closes it, so the next screen-off may show it again.
 */
public class OkDialogListener implements DialogInterface.OnClickListener {
    public final PlayerService service;

    public OkDialogListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before dismissing, so the service can show the dialog again.
        service.lockDialogShown = false;
        dialog.dismiss();
    }
}
