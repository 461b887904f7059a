/*
 * Watches a video search list as it scrolls and, near its end, starts loading the next page
 * through the owning fragment, whose fields it reads and writes directly.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener2 extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;
    public final VideoSearchFragment owner;

    public EndlessScrollListener2(VideoSearchFragment owner,
                                  LinearLayoutManager layoutManager) {
        super();
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // videoCount gets the total item count and lastVisibleVideo the last visible position.
        owner.videoCount = layoutManager.getItemCount();
        owner.lastVisibleVideo = layoutManager.findLastVisibleItemPosition();

        // Fires when the unseen tail is within one page: with 20 items, the last visible at 12 and
        // a page size of 10, 20 <= 22 triggers; the loading flag blocks repeats while it is set.
        if (!owner.loading && owner.videoCount <= (owner.lastVisibleVideo + owner.videoPageSize)) {
            owner.loading = true;
            if (owner.searchTask != null) {
                owner.searchTask.cancel();
            }

            // With no next page token, loading stays true, so later scrolls start nothing more.
            if (TextUtils.isEmpty(owner.nextPageToken)) {
                owner.loading = true;
            } else {
                // a null entry shows the loading row
                owner.videos.add(null);
                owner.videoList.post(new InsertNotifier(owner));
                owner.searchTask = new LoadMoreTask2(owner, owner.activity);
                owner.searchTask.start();
            }
        }
    }

}
