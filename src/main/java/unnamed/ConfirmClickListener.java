/*
 * Dialog click listener that starts a ClearPlaylistTask for the owning fragment and its activity,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public class ConfirmClickListener  implements DialogInterface.OnClickListener {

    public final PlaylistDetailFragment owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ClearPlaylistTask(owner,owner.activity).start();
    }

    public ConfirmClickListener(PlaylistDetailFragment owner) {
        this.owner = owner;
    }
}
