/*
 * Watches the search results list and, as the user nears its end, fetches the next page on a
 * UiTask. Each scroll records the item count and the last visible position in the fragment, and
 * the fragment's isLoading flag keeps to one load at a time. A null placeholder is added before
 * the fetch and removed when the task finishes. The new videos are then added through the adapter.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Loads the next page of the video results once the last visible row is within pageLimit rows
 * of the end; a null entry shows the loading row meanwhile.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultFragment owner;
    public final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(SearchResultFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.totalCount = layoutManager.getItemCount();
        owner.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // With pageLimit 5 and 20 items, loading starts once the last visible position reaches 15.
        if (!owner.isLoading && owner.totalCount <= owner.lastVisiblePosition + owner.pageLimit) {
            owner.isLoading = true;
            // Without a next page, isLoading stays set and no further load starts.
            if (!TextUtils.isEmpty(owner.nextPageUrl)) {
                if (owner.searchTask != null) {
                    owner.searchTask.cancel();
                }
                owner.videos.add(null);
                // notifyItemInserted is posted because RecyclerView does not allow adapter changes
                // during a scroll callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.adapter.notifyItemInserted(owner.videos.size() - 1);
                    }
                });
                owner.searchTask = new UiTask(owner.activity) {
                    public ArrayList<VideoObject> results = new ArrayList<>();

                    @Override
                    public void doInBackground() {
                        SearchParser.VideoCallback callback = new SearchParser.VideoCallback() {
                            @Override
                            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                                results = videos;
                                // Runs on the background thread and updates nextPageUrl, so the
                                // next load continues from the page just fetched.
                                owner.nextPageUrl = nextPageUrl;
                            }
                        };
                        // The theme manager's mode picks which parser runs; for any other mode
                        // results stay empty and only the placeholder is removed.
                        if (owner.themeManager.getMode() == 1) {
                            SearchParser.searchVideoResults(owner.activity, owner.searchUrl, owner.nextPageUrl, callback);
                        } else if (owner.themeManager.getMode() == 2) {
                            SearchParser.parseVideoContinuation(owner.activity, owner.searchUrl, owner.nextPageUrl, callback);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        owner.isLoading = false;
                        // The placeholder is the last entry, so removing at size - 1 and then
                        // notifying at the new size address the same row.
                        owner.videos.remove(owner.videos.size() - 1);
                        owner.adapter.notifyItemRemoved(owner.videos.size());
                        owner.adapter.addVideos(results);
                    }
                };
                owner.searchTask.start();
            }
        }
    }
}
