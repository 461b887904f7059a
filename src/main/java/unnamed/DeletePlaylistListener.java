/*
 * Deletes the held playlist from the store when the prompt's button is pressed, confirms with a
 * toast and sends the refresh-my-playlist broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galvirio.playervi.model.MyPlayListObject;

/**
 * Ok of the delete-playlist prompt: removes the playlist and lets the lists reload.
 */
public class DeletePlaylistListener implements DialogInterface.OnClickListener {
    public final PlaylistDatabase store;
    public final MyPlayListObject playlist;
    public final Context context;

    public DeletePlaylistListener(PlaylistDatabase store, MyPlayListObject playlist, Context context) {
        this.store = store;
        this.playlist = playlist;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The removal runs on the calling thread, before the toast appears.
        store.removePlaylist(playlist);
        Toast.makeText(context, "Deleted playlist " + playlist.name, Toast.LENGTH_SHORT).show();
        // Lists that show playlists are not told directly; they reload only if they receive this
        // broadcast action.
        context.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST"));
    }
}
