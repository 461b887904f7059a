/*
 * Fetches one page of playlists for the search fragment and appends them to its list.
 * doInBackground picks a fresh search or a continuation from the preferences mode, then keeps the
 * returned playlists and stores the new lastQuery token on the fragment for the next page.
 * onPostExecute clears the loading flag, drops the trailing row and hands the results to the
 * adapter.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.PlaylistObject;

import java.util.ArrayList;

public class PlaylistLoadTask extends UiTask
{
    public ArrayList<PlaylistObject> playlists;
    public final VideoSearchFragment owner;
    
    public PlaylistLoadTask(final VideoSearchFragment owner, final Activity activity) {
        super(activity);
        this.playlists = new ArrayList<PlaylistObject>();
        this.owner = owner;
    }
    
    @Override
    public void doInBackground() {
        // Mode 1 runs a new playlist search and mode 2 continues from owner.lastQuery; any other
        // mode fetches nothing, so only the trailing row is removed afterwards.
        if (this.owner.preferences.getMode() == 1) {
            SearchParser.searchPlaylists(owner.activity, owner.searchQuery, owner.lastQuery, new SearchParser.PlaylistCallback() {
                @Override
                public void onPlaylists(final ArrayList<PlaylistObject> playlists, final String lastQuery) {
                    PlaylistLoadTask.this.playlists = playlists;
                    PlaylistLoadTask.this.owner.lastQuery = lastQuery;
                }
            });
        }
        else if (this.owner.preferences.getMode() == 2) {
            SearchParser.loadPlaylistContinuation(owner.activity, owner.searchQuery, owner.lastQuery, new SearchParser.PlaylistCallback() {
                @Override
                public void onPlaylists(final ArrayList<PlaylistObject> playlists, final String lastQuery) {
                    PlaylistLoadTask.this.playlists = playlists;
                    PlaylistLoadTask.this.owner.lastQuery = lastQuery;
                }
            });
        }
    }
    
    @Override
    public void onPostExecute() {
        this.owner.loadingPlaylists = false;
        // The last entry is dropped before the new playlists are appended, so the list must hold
        // at least one item here, or remove(-1) throws.
        this.owner.playlists.remove(this.owner.playlists.size() - 1);
        owner.playlistAdapter.notifyItemRemoved(owner.playlists.size());
        this.owner.playlistAdapter.playlists.addAll(this.playlists);
        this.owner.playlistAdapter.notifyDataSetChanged();
    }
}
