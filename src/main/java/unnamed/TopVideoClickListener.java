/*
 * Passes TopFragment's activity, the adapter's current videos and the tapped position to
 * AppUtils.playVideoList.
 */
package unnamed;

import android.view.View;

/**
 * Plays the Trending list from the tapped video.
 */
public class TopVideoClickListener implements VideoListAdapter3.ItemClickListener {
    public final TopFragment fragment;

    public TopVideoClickListener(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes adapter.videos at the time of the tap.
        AppUtils.playVideoList(fragment.activity, fragment.adapter.videos, position);
    }
}
