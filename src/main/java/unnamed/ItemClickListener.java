/*
 * Plays the tapped search result by passing the adapter's whole video list and the tapped position
 * to AppUtils.playVideoList.
 */
package unnamed;

import android.view.View;

public class ItemClickListener implements VideoListAdapter3.ItemClickListener {
    public final SearchResultFragment host;

    public ItemClickListener(SearchResultFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.playVideoList(host.activity, host.adapter.videos, position);
    }
}
