/*
 * Turns a click on a playlist row into a broadcast carrying the clicked PlaylistObject under the
 * extra "playlistObject".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvirio.playervi.model.PlaylistObject;

public class PlaylistClickListener implements PlaylistAdapter2.OnItemClickListener {
    public final VideoSearchFragment owner;

    public PlaylistClickListener(VideoSearchFragment videoSearchFragment) {
        this.owner = videoSearchFragment;
    }

    @Override
    public void onItemClick(View v, int pos) {
        Activity activity = this.owner.activity;
        // pos indexes the owner adapter's playlists list, so it must be a valid position in that
        // list.
        PlaylistObject playlist = this.owner.playlistAdapter.playlists.get(pos);
        Intent intent = new Intent("INTENT_GET_DETAIL_FOR_PLAYLIST_BY_ID");
        intent.putExtra("playlistObject", playlist);
        activity.sendBroadcast(intent);
    }
}
