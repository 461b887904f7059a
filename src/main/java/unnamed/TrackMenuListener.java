/*
 * Maps popup menu item ids for a playlist track to actions, using the adapter's activity as the
 * context for toasts and broadcasts. Removal reads the playlist row, deletes the track link,
 * lowers the stored count, then resets the playlist image from the first remaining track and
 * broadcasts a refresh. The download item branches on storedTrack.status, writing it through the
 * adapter's trackStore and broadcasting two actions once the track is queued.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;

/**
 * Popup actions for a playlist track. track drives add, remove, favourite and share, while storedTrack
 * holds the download state.
 */
public class TrackMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Supplies both the activity and the trackStore used by the download branch.
     */
    public final TrackAdapter2 adapter;
    public final TrackObject track;
    /**
     * Mutated in place by the download branch, since its status is set to 1 before it is stored.
     */
    public final TrackObject storedTrack;

    public TrackMenuListener(TrackAdapter2 adapter, TrackObject track, TrackObject storedTrack) {
        this.adapter = adapter;
        this.track = track;
        this.storedTrack = storedTrack;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for handled ids; false tells PopupMenu that the click was not consumed.
        switch (item.getItemId()) {
            case R.id.menu_add_playlist: {
                StringUtils.addToPlaylist(adapter.activity, track);
                return true;
            }
            case R.id.menu_remove: {
                removePlaylistTrack(adapter.activity, track);
                return true;
            }
            case R.id.menu_download: {
                int status = storedTrack.status;
                // Status 3 is reported as downloaded and 1 or 2 as downloading; any other value is
                // queued by setting the status to 1.
                if (status == 3) {
                    Toast.makeText(adapter.activity, "Track downloaded", Toast.LENGTH_SHORT).show();
                } else if (status != 2 && status != 1) {
                    // An existing row only has its status updated, while a missing one is inserted
                    // whole.
                    if (adapter.trackStore.hasTrack(storedTrack.trackIdNameSite)) {
                        storedTrack.status = 1;
                        adapter.trackStore.setStatus(storedTrack);
                    } else {
                        storedTrack.status = 1;
                        adapter.trackStore.saveTrack(storedTrack);
                    }
                    Toast.makeText(adapter.activity, "Added Track to download list", Toast.LENGTH_SHORT).show();
                    MiscUtils.sendBroadcastAction("action.music.podcast.INTENT_SHOW_ADS_DOWNLOAD", adapter.activity);
                    MiscUtils.sendBroadcastAction("action.music.podcast.INTENT_LOAD_STATUS_SAVE_FILE", adapter.activity);
                } else {
                    Toast.makeText(adapter.activity, "Track is downloading", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.menu_add_favorite:
                StringUtils.addFavorite(adapter.activity, track);
                return true;
            case R.id.menu_share:
                // Shares the track's urlMp3 as plain text.
                AppUtils.shareText(adapter.activity, track.urlMp3);
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * The playlist row is read before the delete so its count reflects the state before this track
     * is removed.
     */
    private void removePlaylistTrack(Activity activity, TrackObject track) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(activity);
        PlaylistDatabase playlistStore = new PlaylistDatabase(activity);
        TrackDao trackStore = new TrackDao(activity);

        MyPlayListObject playlist = new MyPlayListObject();

        Cursor cursor = null;

        try {
            // playlistId is concatenated as a number into the query text.
            String sql = "SELECT * FROM mPlaylistTable where " + "playlistId" + " = " + track.playlistId;

            cursor = db.rawQuery(sql, null);

            // Only the first matching row is read; when there is none, the playlist keeps the
            // fields its constructor gave it.
            if (cursor.moveToFirst()) {
                playlist.playlistId = cursor.getInt(cursor.getColumnIndex("playlistId"));
                playlist.name = cursor.getString(cursor.getColumnIndex("Name"));
                playlist.image = cursor.getString(cursor.getColumnIndex("Image"));
                playlist.countVideo = cursor.getInt(cursor.getColumnIndex("countVideo"));
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // Removes only the link between this playlist and the track, matched by playlistId and
            // the bound trackIdNameSite.
            db.delete("trackPlaylistTable",
                    "playlistId" + " = " + track.playlistId + " AND " + "trackId" + " = ?",
                    new String[]{track.trackIdNameSite});
        } catch (Exception e) {
        }

        // The count is lowered by one and clamped at zero, so 4 becomes 3 and 0 stays 0.
        if (playlist.countVideo > 0) {
            playlist.countVideo -= 1;
        } else {
            playlist.countVideo = 0;
        }

        playlistStore.updatePlaylistCover(playlist);

        // Tracks are re-read after the delete so the new image comes from a track that is still in
        // the playlist.
        ArrayList<TrackObject> listTrack = trackStore.getPlaylistTracks(track.playlistId);

        if (listTrack.size() <= 0) {
            // An emptied playlist gets an empty image string.
            playlistStore.updatePlaylistImage(new MyPlayListObject(track.playlistId, "", "", 0));
        } else {
            playlistStore.updatePlaylistImage(new MyPlayListObject(track.playlistId, "",
                    listTrack.get(0).image, 0));
        }

        // Notifies receivers registered for this action that the playlist contents changed.
        activity.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST"));

        Toast.makeText(activity, "Remove track successful", Toast.LENGTH_SHORT).show();
    }
}
