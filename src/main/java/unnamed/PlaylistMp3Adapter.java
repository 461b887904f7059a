/*
 * The same playlist rows, but a tap sends the track-playlist detail broadcast with the playlist in
 * the "playlistObject" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galvirio.playervi.model.MyPlayListObject;

/**
 * The same playlist rows, opened as track playlists.
 */
public class PlaylistMp3Adapter extends PlaylistAdapter {

    public PlaylistMp3Adapter(Activity activity) {
        super(activity);
    }

    @Override
    public void open(MyPlayListObject playlist) {
        Intent intent = new Intent("INTENT_GET_DETAIL_OF_PLAYLIST_TRACK");
        intent.putExtra("playlistObject", playlist);
        activity.sendBroadcast(intent);
    }
}
