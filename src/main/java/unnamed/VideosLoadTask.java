/*
 * A search task for a SearchResultFragment. On the worker thread it calls
 * SearchParser.searchVideoApi with query, and the callback stores the videos and the next-page URL
 * on the owner. On the UI thread it then shows those videos, but only while the owner's
 * themeManager mode is 1.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class VideosLoadTask extends UiTask {
    public final SearchResultFragment owner;
    public final String query;

    public VideosLoadTask(SearchResultFragment owner, Activity activity, String query) {
        super(activity);
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void doInBackground() {
        SearchParser.searchVideoApi(this.owner.activity, this.query, new SearchParser.VideoCallback() {

            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                // onPostExecute gets the results only through these owner fields.
                VideosLoadTask.this.owner.videos = videos;
                VideosLoadTask.this.owner.nextPageUrl = nextPageUrl;
            }
        });
    }

    @Override
    public void onPostExecute() {
        // In any other mode the results stay stored, but the list, progress bar and empty view are
        // left as they were.
        if (this.owner.themeManager.getMode() == 1) {
            this.owner.isLoading = false;
            this.owner.adapter.videos = this.owner.videos;
            this.owner.adapter.notifyDataSetChanged();
            this.owner.progressBar.setVisibility(View.GONE);
            this.owner.recyclerView.setVisibility(View.VISIBLE);
            // The empty view is visible exactly when the search returned no videos.
            if (this.owner.videos.size() > 0) {
                this.owner.emptyView.setVisibility(View.GONE);
            } else {
                this.owner.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
