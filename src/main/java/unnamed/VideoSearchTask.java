/*
 * Runs the search parse in the background and hands the result to the fragment's adapter
 * afterwards. doInBackground stores the parsed videos and the next-page value in owner fields
 * through the parser callback. onPostExecute then clears the loading flag, fills the adapter,
 * hides the progress view, and shows the empty view only when no video came back.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Mode 2: parses the decoded search page in query into the video list; nextPageToken keeps the
 * continuation of the next page.
 */
public class VideoSearchTask extends UiTask {
    public final VideoSearchFragment owner;

    public VideoSearchTask(VideoSearchFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        SearchParser.parseCompactVideos(owner.activity, owner.searchQuery, owner.query, new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                // These fields are written during the background step and read by onPostExecute
                // afterwards.
                owner.videos = videos;
                owner.nextPageToken = nextPageUrl;
            }
        });
    }

    @Override
    public void onPostExecute() {
        owner.loading = false;
        owner.videoAdapter.setVideos(owner.videos);
        owner.progressView.setVisibility(View.GONE);
        if (owner.videos.size() > 0) {
            owner.emptyView.setVisibility(View.GONE);
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
