/*
 * Shows a themed confirmation dialog that names the playlist; Ok hands off to
 * ClearPlaylistConfirmListener and Cancel to DismissClickListener2.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The clear button of a video playlist: asks first, then PlaylistRemover empties it.
 */
public class ClearPlaylistClickListener implements View.OnClickListener {
    public final PlaylistVideosFragment fragment;

    public ClearPlaylistClickListener(PlaylistVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so a theme changed since the fragment was built is still used.
        ThemeColors2 theme = fragment.appSettings.getColorStyle();
        AlertDialog dialog = AppUtils.themedDialogBuilder(fragment.activity)
                .setMessage("Do you want clear all videos of " + fragment.playlist.name + "?")
                .setPositiveButton("Ok", new ClearPlaylistConfirmListener(fragment))
                .setNegativeButton("Cancel", new DismissClickListener2()).create();
        // An AlertDialog's buttons exist only after show(), so the accent colours are applied
        // after it; getButton before show returns null.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(theme.accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(theme.accentColor);
    }
}
