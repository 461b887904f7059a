/*
 * Pages through track search results. It increments the owner's page counter and calls
 * requestSearch with a LoadMoreCallback once the end of the list is close.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of tracks once the last visible row is within visibleThreshold rows of
 * the end, while fewer than totalCount tracks are shown.
 */
public class ScrollListener2 extends RecyclerView.OnScrollListener {
    public final SearchFragment owner;
    public final LinearLayoutManager layoutManager;

    public ScrollListener2(SearchFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int itemCount = layoutManager.getItemCount();
        owner.lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // A null tracks list means no first page yet, so nothing is requested.
        if (!owner.isLoading && owner.tracks != null && owner.tracks.size() < owner.totalCount
                && itemCount <= owner.lastItemPosition + owner.visibleThreshold) {
            // Example: 20 rows with last visible 16 and threshold 5 gives 20 <= 21; with 20 of 45
            // tracks shown, page 1 becomes 2.
            owner.isLoading = true;
            // Incremented before the call, so the request asks for the page after the last one
            // loaded.
            owner.currentPage++;
            owner.requestSearch(owner.currentPage, owner.pageLimit, owner.query, owner.new LoadMoreCallback());
        }
    }
}
