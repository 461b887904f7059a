/*
 * Background UiTask that loads the videos of a playlist, found by owner.keyword, into a
 * PlaylistVideosFragment2. The callback stores the videos and the next-page token on the owner,
 * and onPostExecute hides the progress bar, updates the adapter and switches the empty view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class VideoLoadTask extends UiTask {
    public final PlaylistVideosFragment2 owner;

    public VideoLoadTask(PlaylistVideosFragment2 owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        SearchParser.parseDetailPlaylist(owner.keyword, new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageToken) {
                owner.videos = videos;
                // The next-page token is kept in owner.query.
                owner.query = nextPageToken;
            }
        });
    }

    @Override
    public void onPostExecute() {
        owner.progressBar.setVisibility(View.GONE);
        owner.adapter.setVideos(owner.videos);
        owner.adapter.notifyDataSetChanged();
        // The empty view is shown only when zero videos were loaded.
        if (owner.videos.size() > 0) {
            owner.emptyView.setVisibility(View.GONE);
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
