/*
 * Starts playback of the search fragment's track list at the tapped row, passing the adapter's
 * full list and the position.
 */
package unnamed;

import android.view.View;

public class PlaylistItemClickListener2 implements TrackAdapter.OnItemClickListener {
    public final SearchFragment owner;

    public PlaylistItemClickListener2(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, final int position) {
        AppUtils.playTrackList(owner.activity, position, owner.adapter.tracks);
    }
}
