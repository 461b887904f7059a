package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Mode 1: the parser API reads the playlist's videos from its page.
 */
public class LocalVideoTask extends UiTask {
    public final PlaylistVideosFragment2 owner;

    public LocalVideoTask(PlaylistVideosFragment2 owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        String url = StringUtils.buildPlaylistQuery(owner.preferences, owner.playlist.id);
        SearchParser.searchVideosByUrl(owner.activity, url, new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                owner.videos = videos;
                // query carries the next page's address for LoadMoreTask.
                owner.query = nextPageUrl;
            }
        });
    }

    @Override
    public void onPostExecute() {
        owner.progressBar.setVisibility(View.GONE);
        owner.adapter.setVideos(owner.videos);
        if (owner.videos.size() > 0) {
            owner.emptyView.setVisibility(View.GONE);
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
