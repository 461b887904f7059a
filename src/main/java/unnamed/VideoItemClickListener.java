/*
 * Plays the fragment adapter's video list from the tapped position. The position must index
 * fragment.adapter.videos; the tapped view is not used.
 */
package unnamed;

import android.view.View;

/**
 * Plays the online playlist from the tapped video.
 */
public class VideoItemClickListener implements VideoListAdapter3.ItemClickListener {
    public final PlaylistVideosFragment2 fragment;

    public VideoItemClickListener(PlaylistVideosFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.playVideoList(fragment.activity, fragment.adapter.videos, position);
    }
}
