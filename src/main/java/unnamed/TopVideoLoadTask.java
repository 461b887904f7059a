/*
 * In the background, parseDetailPlaylist turns fragment.playlistId into videos and the next page
 * address, and its callback writes both onto the fragment. Afterwards TopVideoLoadTask2.showVideos
 * displays them, so both loading modes share one display step.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Mode 2: reads the top videos out of the decoded playlist page that playlistId holds.
 */
public class TopVideoLoadTask extends UiTask {
    public final TopFragment fragment;

    public TopVideoLoadTask(TopFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {
        SearchParser.parseDetailPlaylist(fragment.playlistId, new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                fragment.videos = videos;
                // nextPageUrl carries the next page's address for LoadMoreTask3.
                fragment.nextPageUrl = nextPageUrl;
            }
        });
    }

    @Override
    public void onPostExecute() {
        // If the callback never runs, fragment.videos keeps its previous list and that list is
        // what gets shown.
        TopVideoLoadTask2.showVideos(fragment);
    }
}
