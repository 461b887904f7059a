package unnamed;

import android.content.DialogInterface;

public class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final PlaylistVideosFragment fragment;

    public DownloadConfirmListener(PlaylistVideosFragment playlistVideosFragment) {
        this.fragment = playlistVideosFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Starts a new PlaylistRemover each time the dialog calls back. Which button was pressed
        // is not checked.
        new PlaylistRemover(this.fragment, fragment.activity).start();
    }
}
