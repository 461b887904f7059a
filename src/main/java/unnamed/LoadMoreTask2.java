/*
 * Fetches the next page of video search results for the fragment. doInBackground picks a
 * SearchParser call by the preferences mode. Its callback stores the page into results and saves
 * the new nextPageToken on the fragment for the following request. onPostExecute clears the
 * loading flag, removes the last entry of the fragment's list and appends the results through the
 * adapter.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class LoadMoreTask2 extends UiTask {
    public ArrayList<VideoObject> results = new ArrayList<>();

    public final VideoSearchFragment fragment;

    public LoadMoreTask2(VideoSearchFragment videoSearchFragment, Activity activity) {
        super(activity);
        this.fragment = videoSearchFragment;
    }

    @Override
    public void doInBackground() {
        // Only modes 1 and 2 fetch anything. With any other mode, results stays empty and
        // onPostExecute appends nothing.
        if (this.fragment.preferences.getMode() == 1) {
            SearchParser.searchVideoResults(this.fragment.activity, this.fragment.searchQuery, this.fragment.nextPageToken, new SearchParser.VideoCallback() {
                @Override
                public void onVideos(ArrayList<VideoObject> videos, String nextPageToken) {
                    LoadMoreTask2.this.results = videos;
                    LoadMoreTask2.this.fragment.nextPageToken = nextPageToken;
                }
            });
        } else if (this.fragment.preferences.getMode() == 2) {
            SearchParser.parseVideoContinuation(this.fragment.activity, this.fragment.searchQuery, this.fragment.nextPageToken, new SearchParser.VideoCallback() {
                @Override
                public void onVideos(ArrayList<VideoObject> videos, String nextPageToken) {
                    LoadMoreTask2.this.results = videos;
                    LoadMoreTask2.this.fragment.nextPageToken = nextPageToken;
                }
            });
        }
    }

    @Override
    public void onPostExecute() {
        this.fragment.loading = false;
        // After the removal, the list size equals the removed item's old index. For example, with
        // 11 items, index 10 is removed, the size becomes 10, and position 10 is reported as
        // removed.
        this.fragment.videos.remove(this.fragment.videos.size() - 1);
        this.fragment.videoAdapter.notifyItemRemoved(this.fragment.videos.size());
        this.fragment.videoAdapter.addVideos(this.results);
    }
}
