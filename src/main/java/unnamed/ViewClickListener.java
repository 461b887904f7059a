/*
 * When a TrackAdapter item is clicked in SearchFragment2, starts playback of the adapter's whole
 * track list from the clicked position.
 */
package unnamed;

import android.view.View;

public class ViewClickListener implements TrackAdapter.OnItemClickListener {

    public final SearchFragment2 holder;

    public ViewClickListener(SearchFragment2 holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onItemClick(View callerView, int selectedIndex) {
        AppUtils.playTrackList(holder.activity, selectedIndex, holder.adapter.tracks);
    }
}
