/*
 * Hands SearchFragment3's host activity the result adapter's current list and the tapped index.
 */
package unnamed;

import android.view.View;

/**
 * A tap in the search tab's top list plays that list from the tapped video.
 */
public class TopSearchItemListener implements VideoListAdapter3.ItemClickListener {
    public final SearchFragment3 fragment;

    public TopSearchItemListener(SearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes resultAdapter.videos as it is at the time of the tap.
        AppUtils.playVideoList(fragment.hostActivity, fragment.resultAdapter.videos, position);
    }
}
