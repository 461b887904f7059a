/*
 * Sends taps on a track's popup menu to the favorite, playlist, download or share action, using
 * the adapter's activity as the context for each action.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;

/**
 * Handles the per-track popup menu. Favorites, playlist and share act on track, while download
 * state is read and written on storedTrack. Returning false for unknown ids leaves them to other
 * handlers.
 */
public class TrackMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final TrackAdapter adapter;
    public final TrackObject track;
    public final TrackObject storedTrack;

    public TrackMenuClickListener(TrackAdapter trackAdapter, TrackObject track, TrackObject storedTrack) {
        this.adapter = trackAdapter;
        this.track = track;
        this.storedTrack = storedTrack;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only status 3 sets this flag, so every other status falls through to the in-progress
        // check or to queueing.
        boolean downloaded = false;
        switch (menuItem.getItemId()) {
            case R.id.menu_add_favorite :
                StringUtils.addToFavorites(this.adapter.activity, this.track);
                return true;
            case R.id.menu_add_playlist :
                StringUtils.addToPlaylist(this.adapter.activity, this.track);
                return true;
            case R.id.menu_download :
                // Status 3 = downloaded, 1 or 2 = download in progress
                if (this.storedTrack.status == 3) {
                    downloaded = true;
                }
                if (downloaded) {
                    Toast.makeText(this.adapter.activity, "Track downloaded", Toast.LENGTH_SHORT).show();
                } else if (this.storedTrack.status == 2 || this.storedTrack.status == 1) {
                    Toast.makeText(this.adapter.activity, "Track is downloading", Toast.LENGTH_SHORT).show();
                } else {
                    // An existing record keeps its other stored fields and only has its status
                    // changed, while a track that is not yet stored is saved whole. Example: a
                    // track with status 0 and no record is saved with status 1.
                    if (this.adapter.trackStore.hasTrack(this.storedTrack.trackIdNameSite)) {
                        this.storedTrack.status = 1;
                        this.adapter.trackStore.setStatus(this.storedTrack);
                    } else {
                        this.storedTrack.status = 1;
                        this.adapter.trackStore.saveTrack(this.storedTrack);
                    }
                    Toast.makeText(this.adapter.activity, "Added Track to download list", Toast.LENGTH_SHORT).show();
                    // The broadcast is sent only after the store holds status 1, so any receiver
                    // that reads the store sees the queued state.
                    MiscUtils.sendBroadcastAction("action.music.podcast.INTENT_LOAD_STATUS_SAVE_FILE", this.adapter.activity);
                }
                return true;
            case R.id.menu_share :
                // Shares the track's urlMp3 value as plain text.
                AppUtils.shareText(this.adapter.activity, this.track.urlMp3);
                return true;
            default :
                return false;
        }
    }
}
