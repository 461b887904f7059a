/*
 * Dialog callback that runs a PlaylistRemover for the fragment's playlist, passing the fragment
 * and its activity. No state is kept between clicks.
 */
package unnamed;

import android.content.DialogInterface;

public class ClearPlaylistConfirmListener implements DialogInterface.OnClickListener {
    public final PlaylistVideosFragment fragment;

    public ClearPlaylistConfirmListener(PlaylistVideosFragment playlistVideosFragment) {
        this.fragment = playlistVideosFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts a new PlaylistRemover each time the dialog calls back. Which button was pressed
        // is not checked.
        new PlaylistRemover(this.fragment, fragment.activity).start();
    }
}
