/*
 * Fills the owner's video list for one playlist. It builds the playlist query from the owner's
 * preferences and playlist id and passes it to SearchParser. The callback stores both the videos
 * and the next-page address on the owner, so the shared result path can show them.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Mode 1: the parser API reads the playlist's videos from its page; VideoLoadTask (mode 2) shows
 * them the same way.
 */
public class LocalVideoTask extends VideoLoadTask {

    public LocalVideoTask(PlaylistVideosFragment2 owner, Activity activity) {
        super(owner, activity);
    }

    @Override
    public void doInBackground() {
        String url = StringUtils.buildPlaylistQuery(owner.preferences, owner.playlist.id);
        SearchParser.searchVideosByUrl(owner.activity, url, new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                // The list is replaced whole rather than appended to, because this is the first
                // page.
                owner.videos = videos;
                // query carries the next page's address for LoadMoreTask.
                owner.query = nextPageUrl;
            }
        });
    }
}
