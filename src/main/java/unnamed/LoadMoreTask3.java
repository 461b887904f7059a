/*
 * doInBackground chooses the parser from the fragment's settings mode, and its callback stores the
 * page in videos and the next token in the fragment. onPostExecute then clears isRefreshing, drops
 * the last entry of the fragment's list and appends the page to the adapter. A mode other than 1
 * or 2 loads nothing but still removes that entry.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Fetches the next page for TopFragment. Mode 1 follows a search URL and mode 2 follows a playlist
 * continuation. nextPageUrl carries the token and is replaced with the next one.
 */
public class LoadMoreTask3 extends UiTask {
    /**
     * Starts empty, so the size check in onPostExecute holds when no callback fills it.
     */
    public ArrayList<VideoObject> videos = new ArrayList<>();

    public final TopFragment playlistFragment;

    public LoadMoreTask3(TopFragment playlistFragment, Activity activity) {
        super(activity);
        this.playlistFragment = playlistFragment;

    }

    @Override
    public void doInBackground() {
        if (playlistFragment.settings.getMode() == 1) {

            SearchParser.searchVideosByUrl(playlistFragment.activity, playlistFragment.nextPageUrl, new SearchParser.VideoCallback() {
                @Override
                public void onVideos(ArrayList<VideoObject> result, String nextPageToken) {
                    videos = result;
                    playlistFragment.nextPageUrl = nextPageToken;
                }
            });

        } else if (playlistFragment.settings.getMode() == 2) {

            SearchParser.parsePlaylistContinuation(playlistFragment.activity, playlistFragment.nextPageUrl, new SearchParser.VideoCallback() {
                @Override
                public void onVideos(ArrayList<VideoObject> result, String nextPageToken) {
                    videos = result;
                    playlistFragment.nextPageUrl = nextPageToken;
                }
            });
        }


    }


    @Override
    public void onPostExecute() {
        playlistFragment.isRefreshing = false;
        // The removal notice uses size() taken after removing, which is the index the removed
        // entry had; an empty list would give index -1 here.
        playlistFragment.videos.remove(playlistFragment.videos.size() - 1);
        playlistFragment.adapter.notifyItemRemoved(playlistFragment.videos.size());
        if (videos.size() > 0) {
            VideoListAdapter3 adapter = this.playlistFragment.adapter;
            adapter.videos.addAll(videos);
            adapter.notifyDataSetChanged();
        }

    }
}
