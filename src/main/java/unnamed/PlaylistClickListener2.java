/*
 * Turns a click in the playlist search results into a broadcast. It looks up the clicked playlist
 * in the fragment's adapter and sends it as the playlistObject extra of an
 * INTENT_GET_DETAIL_FOR_PLAYLIST_BY_ID intent from the fragment's activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvirio.playervi.model.PlaylistObject;

public class PlaylistClickListener2 implements PlaylistAdapter2.OnItemClickListener {
    public final PlaylistSearchFragment fragment;

    public PlaylistClickListener2(PlaylistSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Activity activity = fragment.activity;
        // The position comes from the same adapter, so it indexes the list that was on screen when
        // the row was clicked.
        PlaylistObject object = fragment.adapter.playlists.get(position);
        Intent intent = new Intent("INTENT_GET_DETAIL_FOR_PLAYLIST_BY_ID");
        intent.putExtra("playlistObject", object);
        activity.sendBroadcast(intent);
    }
}
