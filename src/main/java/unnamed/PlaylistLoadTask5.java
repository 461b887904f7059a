/*
 * Fetches another page of playlists for a PlaylistSearchFragment in the background and appends it
 * to the fragment's adapter. The callback keeps the page in this task and the next page id in
 * owner.lastQuery, which the next call passes back in.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.PlaylistObject;

import java.util.ArrayList;

public class PlaylistLoadTask5 extends UiTask {
    public final PlaylistSearchFragment owner;
    public ArrayList<PlaylistObject> playlists = new ArrayList<>();

    public PlaylistLoadTask5(PlaylistSearchFragment playlistsFragment, Activity activity) {
        super(activity);
        this.owner = playlistsFragment;
    }

    @Override
    public void doInBackground() {
        // Mode 1 runs a search and mode 2 loads a continuation; any other mode fetches nothing and
        // leaves playlists empty.
        if (owner.prefs.getMode() == 1) {
            SearchParser.searchPlaylists(owner.activity, owner.searchUrl, owner.lastQuery, new SearchParser.PlaylistCallback() {
                @Override
                public void onPlaylists(ArrayList<PlaylistObject> playlistObjectArrayList, String nextPageId) {
                    playlists = playlistObjectArrayList;
                    owner.lastQuery = nextPageId;
                }
            });

        } else if (owner.prefs.getMode() == 2) {
            SearchParser.loadPlaylistContinuation(owner.activity, owner.searchUrl, owner.lastQuery, new SearchParser.PlaylistCallback() {
                @Override
                public void onPlaylists(ArrayList<PlaylistObject> playlistSearchResults, String nextPageId) {
                    playlists = playlistSearchResults;
                    owner.lastQuery = nextPageId;
                }
            });
        }
    }

    @Override
    public void onPostExecute() {
        owner.loaded = false;
        // The last entry of results is removed and its index reported, e.g. size 11 removes and
        // notifies position 10, even when no page was fetched.
        owner.results.remove(owner.results.size() - 1);
        owner.adapter.notifyItemRemoved(owner.results.size());
        owner.adapter.playlists.addAll(playlists);
        owner.adapter.notifyDataSetChanged();
    }
}
