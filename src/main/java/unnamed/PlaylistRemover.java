/*
 * Deletes a playlist in the background: first its rows in joinTable, then the playlist record, and
 * then it broadcasts a refresh action. Afterwards, on the UI side, it replaces the fragment's
 * video list with a new empty one and sets the empty view and the clear button to match.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.galvirio.playervi.model.MyPlayListObject;

import java.util.ArrayList;

public class PlaylistRemover extends UiTask {

    public final PlaylistVideosFragment fragment;

    public PlaylistRemover(PlaylistVideosFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {
        int playlistId = fragment.playlist.playlistId;
        SQLiteDatabase database = DatabaseHelper.getDatabase(fragment.playlistStore.context);
        try {
            // A failed delete is only logged, and the playlist record is still removed below.
            database.delete("joinTable", "playlistId = " + playlistId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the id comes from the fragment; the other constructor arguments are empty strings
        // and zero.
        fragment.playlistDatabase.removePlaylist(new MyPlayListObject(fragment.playlist.playlistId, "", "", 0));
        Intent intent = new Intent("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST");
        fragment.activity.sendBroadcast(intent);
    }

    @Override
    public void onPostExecute() {
        fragment.videos = new ArrayList<>();
        fragment.adapter.items = fragment.videos;
        fragment.adapter.notifyDataSetChanged();

        // The list was set to empty just above, so the else branch runs, showing emptyView and
        // hiding clearButton.
        if(fragment.videos.size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
