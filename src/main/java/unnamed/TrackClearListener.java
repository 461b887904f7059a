/*
 * Asks for confirmation before clearing every track of the fragment's playlist. The positive
 * button hands off to ConfirmClickListener and the negative one to DismissClickListener2, so
 * nothing changes until the user confirms. Both buttons take the accent colour of the saved colour
 * style.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The clear button of a track playlist: asks first, then ClearPlaylistTask empties it.
 */
public class TrackClearListener implements View.OnClickListener {
    public final PlaylistDetailFragment fragment;

    public TrackClearListener(PlaylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ThemeColors2 theme = fragment.preferences.getColorStyle();
        AlertDialog dialog = AppUtils.themedDialogBuilder(fragment.activity)
                .setMessage("Do you want clear all tracks of " + fragment.playlist.name + "?")
                .setPositiveButton("Ok", new ConfirmClickListener(fragment))
                .setNegativeButton("Cancel", new DismissClickListener2()).create();
        // The dialog's buttons are created only when it is shown, so the tinting below must come
        // after show(); getButton before it returns null.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(theme.accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(theme.accentColor);
    }
}
