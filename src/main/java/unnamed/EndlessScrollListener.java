/*
 * Starts loading the next page of a playlist fragment's videos when scrolling nears the end of the
 * list. Each scroll event copies the layout manager's item count and last visible position into
 * the fragment, and setting loadComplete before a load begins keeps later scroll events from
 * starting another.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final PlaylistVideosFragment2 fragment;

    public EndlessScrollListener(PlaylistVideosFragment2 fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        fragment.totalPages = layoutManager.getItemCount();
        fragment.currentPage = layoutManager.findLastVisibleItemPosition();

        // Triggers once the last visible position is within pageSize of the item count: with 20
        // items and pageSize 5, position 15 gives 20 <= 20 and starts a load, while position 14
        // gives 20 <= 19 and does not.
        if (!fragment.loadComplete && (fragment.totalPages <= fragment.currentPage + fragment.pageSize)) {
            fragment.loadComplete = true;
            if (fragment.loadTask != null) {
                fragment.loadTask.cancel();
            }

            if (!TextUtils.isEmpty(fragment.query)) {
                // a null entry shows the loading row while the next page loads
                fragment.videos.add(null);
                fragment.recyclerView.post(new ItemInsertedRunnable(fragment));
                fragment.loadTask = new LoadMoreTask(fragment, fragment.activity);
                fragment.loadTask.start();
            } else {
                fragment.loadComplete = true;
            }
        }
    }
}
