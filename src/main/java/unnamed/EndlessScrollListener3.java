/*
 * Triggers the next page load as the user nears the end of a TopFragment's list, sharing its
 * counters, flag and task fields directly.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener3 extends RecyclerView.OnScrollListener {
    public final TopFragment fragment;
    public final LinearLayoutManager layoutManager;

    public EndlessScrollListener3(TopFragment fragment, LinearLayoutManager linearLayoutManager) {
        super();
        this.fragment = fragment;
        layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.itemCount = layoutManager.getItemCount();
        fragment.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Loads when within pageSize rows of the end: itemCount 20, last visible 12 and pageSize
        // 10 give 20 <= 22, so it fires. The isRefreshing check keeps scroll events from starting
        // overlapping loads.
        if (!fragment.isRefreshing && fragment.itemCount <= (fragment.lastVisiblePosition + fragment.pageSize)) {
            fragment.isRefreshing = true;
            // A previous task is cancelled before loadTask is replaced, so only one stays
            // referenced.
            if (fragment.loadTask != null) {
                fragment.loadTask.cancel();
            }
            // With an empty nextPageUrl the flag stays true, so this listener starts no further
            // loads.
            if (TextUtils.isEmpty(fragment.nextPageUrl)) {
                fragment.isRefreshing = true;
            } else {
                // The null entry is added before the post, so ShowLoadingRunnable runs later with
                // it already in the list.
                fragment.videos.add(null);
                fragment.recyclerView.post(new ShowLoadingRunnable(fragment));
                fragment.loadTask = new LoadMoreTask3(fragment, fragment.activity);
                fragment.loadTask.start();
            }
        }
    }
}
