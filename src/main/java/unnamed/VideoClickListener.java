/*
 * Plays the fragment's adapter video list starting at the tapped position. The position must index
 * owner.videoAdapter.videos, and the view argument is unused.
 */
package unnamed;

import android.view.View;

/**
 * A tap on a video of the Youtube tab plays its list from that video.
 */
public class VideoClickListener implements VideoListAdapter3.ItemClickListener {
    public final VideoSearchFragment owner;

    public VideoClickListener(VideoSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.playVideoList(owner.activity, owner.videoAdapter.videos, position);
    }
}
