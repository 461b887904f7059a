/*
 * Turns the owner's fetched search page into a video list in the background. The UI step then
 * shows the list or the empty view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Mode 2: parses the decoded search page in searchPage into the video list; nextPageUrl keeps
 * the continuation of the next page.
 */
public class ReloadTask extends UiTask {
    public final SearchResultFragment owner;

    public ReloadTask(SearchResultFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        SearchParser.parseCompactVideos(owner.activity, owner.searchUrl, owner.searchPage, new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                // Both fields are set from the parser's callback during the background step and
                // read later on the UI step.
                owner.videos = videos;
                owner.nextPageUrl = nextPageUrl;
            }
        });
    }

    @Override
    public void onPostExecute() {
        // Cleared first, so scrolling can request the next page again.
        owner.isLoading = false;
        owner.adapter.setVideos(owner.videos);
        owner.progressBar.setVisibility(View.GONE);
        owner.recyclerView.setVisibility(View.VISIBLE);
        // An empty result shows the empty view over the now-visible list.
        if (owner.videos.size() > 0) {
            owner.emptyView.setVisibility(View.GONE);
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
