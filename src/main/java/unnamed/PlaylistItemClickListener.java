/*
 * Starts playback when a track row in the search fragment is tapped. It passes the fragment's
 * activity, the tapped index and the adapter's whole track list.
 */
package unnamed;

import android.view.View;

public class PlaylistItemClickListener implements TrackAdapter.OnItemClickListener {
    public final SearchFragment4 fragment;

    public PlaylistItemClickListener(SearchFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.playTrackList(fragment.activity, position, fragment.adapter.tracks);
    }
}
