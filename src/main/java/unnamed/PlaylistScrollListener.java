/*
 * Appends the next page of playlist search results while the user scrolls. loadingPlaylists guards
 * against starting a second load, a null row marks the loading footer, and a new PlaylistLoadTask
 * takes the place of any earlier one.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page of playlists once the last visible row is within playlistPageSize rows of
 * the end; lastQuery holds the next page.
 */
public class PlaylistScrollListener extends RecyclerView.OnScrollListener {
    public final VideoSearchFragment owner;
    public final LinearLayoutManager layoutManager;

    public PlaylistScrollListener(VideoSearchFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = layoutManager.getItemCount();
        int last = layoutManager.findLastVisibleItemPosition();
        // Example: 20 rows, last visible 12, page size 10 gives 20 <= 22, so a load starts.
        if (!owner.loadingPlaylists && total <= last + owner.playlistPageSize) {
            owner.loadingPlaylists = true;
            // Without a next page, loadingPlaylists stays set and no further load starts.
            if (!TextUtils.isEmpty(owner.lastQuery)) {
                // Any earlier task is cancelled first, so only the newest load delivers results.
                if (owner.playlistSearchTask != null) {
                    owner.playlistSearchTask.cancel();
                }
                // The null entry stands for the loading row at the end of the list.
                owner.playlists.add(null);
                // The insert notice is posted to run later, because RecyclerView throws if the
                // adapter is notified inside a scroll callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.playlistAdapter.notifyItemInserted(owner.playlists.size() - 1);
                    }
                });
                owner.playlistSearchTask = new PlaylistLoadTask(owner, owner.activity);
                owner.playlistSearchTask.start();
            }
        }
    }
}
