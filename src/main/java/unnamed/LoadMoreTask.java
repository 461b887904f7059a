/*
 * Fetches the next page of playlist videos in the background, then removes the loading row at the
 * list's end and appends the page to the fragment's adapter.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class LoadMoreTask extends UiTask {

    public final PlaylistVideosFragment2 owner;
    public ArrayList<VideoObject> loadedVideos;

    public LoadMoreTask(PlaylistVideosFragment2 owner,
                        Activity activity) {
        super(activity);
        this.loadedVideos = new ArrayList<>();
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        // Mode 1 and mode 2 use different parser calls; any other mode leaves loadedVideos as the
        // empty list from the constructor.
        if (owner.preferences.getMode() == 1) {
            SearchParser.searchVideosByUrl(owner.activity, owner.query, new SearchParser.VideoCallback() {
                @Override
                public void onVideos(ArrayList<VideoObject> videos, String query) {
                    loadedVideos = videos;
                    // The returned query replaces owner.query, and the next task passes that value
                    // to the parser.
                    owner.query = query;
                }
            });
        } else if (owner.preferences.getMode() == 2) {
            SearchParser.parsePlaylistContinuation(owner.activity, owner.query, new SearchParser.VideoCallback() {
                @Override
                public void onVideos(ArrayList<VideoObject> videos, String query) {
                    loadedVideos = videos;
                    owner.query = query;
                }
            });
        }
    }

    @Override
    public void onPostExecute() {
        owner.loadComplete = false;
        // drop the trailing loading placeholder
        owner.videos.remove(owner.videos.size() - 1);
        // Requires a non-empty list; after removal size() is the placeholder's old index, e.g.
        // with 21 entries it sat at 20 and size() is now 20.
        owner.adapter.notifyItemRemoved(owner.videos.size());

        // The page follows the ones already shown.
        owner.adapter.addVideos(loadedVideos);
    }
}
