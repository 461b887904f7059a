/*
 * Background UiTask that loads playlist results for a VideoSearchFragment. doInBackground chooses
 * the source from the preferences mode, and the callback writes the playlists and the next-page
 * token into the owner's fields. onPostExecute clears the loading flag, passes the playlists to
 * the adapter and shows the empty view when none were found.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.PlaylistObject;

import java.util.ArrayList;

public class PlaylistLoadTask2 extends UiTask {
    public final VideoSearchFragment owner;

    public PlaylistLoadTask2(VideoSearchFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        Activity activity = owner.activity;
        SearchParser.PlaylistCallback callback = new SearchParser.PlaylistCallback() {
            @Override
            public void onPlaylists(ArrayList<PlaylistObject> playlists, String nextPageToken) {
                // Results go through owner fields because onPostExecute reads owner.playlists
                // rather than a return value.
                owner.playlists = playlists;
                owner.lastQuery = nextPageToken;
            }
        };
        if (owner.preferences.getMode() == 1) {
            // Mode 1 asks the parser API for the search address, as SearchByNameTask does
            SearchParser.searchPlaylists(activity, owner.searchQuery, owner.searchQuery, callback);
            return;
        }
        // Every mode other than 1 parses compact playlists from searchQuery and query.
        SearchParser.parseCompactPlaylists(
                owner.searchQuery, owner.query, callback);

    }

    @Override
    public void onPostExecute() {
        // Cleared first, so a new load can start once this one has finished.
        owner.loadingPlaylists = false;
        owner.playlistAdapter.playlists = owner.playlists;
        owner.playlistAdapter.notifyDataSetChanged();
        owner.progressView.setVisibility(View.GONE);
        // The empty view is shown only when zero playlists were returned.
        if (owner.playlists.size() > 0) {
            owner.emptyView.setVisibility(View.GONE);
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
