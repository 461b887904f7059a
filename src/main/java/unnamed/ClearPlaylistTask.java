/*
 * Empties one playlist. doInBackground deletes the playlist's rows from trackPlaylistTable, resets
 * its stored cover with a fresh MyPlayListObject holding empty strings and 0, and broadcasts a
 * refresh action. onPostExecute then gives the fragment and its adapter a new empty list and shows
 * the empty view in place of the RecyclerView.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvirio.playervi.model.MyPlayListObject;

import java.util.ArrayList;
import java.util.Objects;

public class ClearPlaylistTask extends UiTask {

    public final PlaylistDetailFragment fragment;

    public ClearPlaylistTask(PlaylistDetailFragment playlistDetailFragment, Activity activity) {
        super(activity);
        this.fragment = playlistDetailFragment;
    }

    @Override
    public void doInBackground() {
        int playlistId = this.fragment.playlist.playlistId;
        Objects.requireNonNull(this.fragment.playlistTrackStore.dao);
        try {
            // Any exception from the delete is swallowed, so the cover reset and the refresh
            // broadcast still run.
            this.fragment.playlistTrackStore.dao.database.delete("trackPlaylistTable", "playlistId = " + playlistId, null);
        } catch (Exception e) {
            // Deletion failures are ignored
        }
        this.fragment.playlistStore.updatePlaylistCover(new MyPlayListObject(this.fragment.playlist.playlistId, "", "", 0));
        this.fragment.activity.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST"));
    }

    @Override
    public void onPostExecute() {
        this.fragment.tracks = new ArrayList<>();
        // Fragment and adapter now share one list object, so items added later to fragment.tracks
        // appear in the adapter too.
        this.fragment.adapter.tracks = this.fragment.tracks;
        this.fragment.adapter.notifyDataSetChanged();
        if (this.fragment.tracks.size() > 0) {
            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.emptyView.setVisibility(View.VISIBLE);
        this.fragment.recyclerView.setVisibility(View.GONE);
    }
}
