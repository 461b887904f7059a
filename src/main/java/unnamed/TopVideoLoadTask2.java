/*
 * Builds the saved playlist's page address and lets SearchParser.searchVideosByUrl read it in the
 * background. The callback stores the videos and the next page address on the fragment, and then
 * showVideos swaps the loading views for the result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Mode 1: the parser API reads the top videos from the saved playlist's page.
 */
public class TopVideoLoadTask2 extends UiTask {
    public final TopFragment fragment;

    public TopVideoLoadTask2(TopFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {
        // fragment.defaultPlaylistId becomes the full page address through the site settings.
        String url = StringUtils.getSavedPlaylistId(fragment.settings, fragment.defaultPlaylistId);
        SearchParser.searchVideosByUrl(fragment.activity, url, new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> videos, String nextPageUrl) {
                fragment.videos = videos;
                fragment.nextPageUrl = nextPageUrl;
            }
        });
    }

    @Override
    public void onPostExecute() {
        showVideos(fragment);
    }

    // Swaps the spinner for the list, or for the empty text when nothing came back.
    public static void showVideos(TopFragment fragment) {
        // Cleared first so that a later refresh can start again.
        fragment.isRefreshing = false;
        fragment.adapter.setVideos(fragment.videos);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        // fragment.videos must not be null here; an empty list shows the empty text over an empty
        // list.
        if (fragment.videos.size() > 0) {
            fragment.emptyText.setVisibility(View.GONE);
        } else {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
