/*
 * Adds the next page of search playlists as the user scrolls. The counts go on the owner and the
 * loaded flag blocks a second load; the next page is loaded through PlaylistLoadTask5.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page of playlists once the last visible row is within pageSize rows of the end.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final PlaylistSearchFragment owner;
    public final LinearLayoutManager layoutManager;

    public ScrollListener(PlaylistSearchFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The counts are stored on the owner, not in locals, so the owner can read them
        // afterwards.
        owner.itemCount = layoutManager.getItemCount();
        owner.lastPosition = layoutManager.findLastVisibleItemPosition();
        // Example: 30 rows, last visible 22, page size 10 gives 30 <= 32, so a load starts.
        if (!owner.loaded && owner.itemCount <= owner.lastPosition + owner.pageSize) {
            owner.loaded = true;
            // Without a next page, loaded stays set and no further load starts.
            if (!TextUtils.isEmpty(owner.lastQuery)) {
                if (owner.loadTask != null) {
                    owner.loadTask.cancel();
                }
                // owner.results is the same list the adapter shows, so this null becomes the
                // adapter's loading row.
                owner.results.add(null);
                // Posted because RecyclerView rejects adapter notifications inside a scroll
                // callback.
                recyclerView.post(new NotifyInsertedRunnable(owner));
                owner.loadTask = new PlaylistLoadTask5(owner, owner.activity);
                owner.loadTask.start();
            }
        }
    }
}
