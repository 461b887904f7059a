/*
 * Loads the first page of playlists for a search address in the background. The UI step shows the
 * results or the empty view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.PlaylistObject;

import java.util.ArrayList;

/**
 * Mode 1: asks the parser API for the playlists of the search address; lastQuery keeps the next
 * page.
 */
public class SearchByNameTask extends UiTask {
    public final PlaylistSearchFragment owner;
    public final String url;

    public SearchByNameTask(PlaylistSearchFragment owner, Activity activity, String url) {
        super(activity);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void doInBackground() {
        // The same address is passed as both of the parser's first two string arguments.
        SearchParser.searchPlaylists(owner.activity, url, url, new SearchParser.PlaylistCallback() {
            @Override
            public void onPlaylists(ArrayList<PlaylistObject> playlists, String nextPageUrl) {
                owner.results = playlists;
                owner.lastQuery = nextPageUrl;
            }
        });
    }

    @Override
    public void onPostExecute() {
        // Cleared so that ScrollListener may start the next page.
        owner.loaded = false;
        // The adapter gets owner.results itself, so rows that ScrollListener appends to it later
        // show up too.
        owner.adapter.playlists = owner.results;
        owner.adapter.notifyDataSetChanged();
        owner.progressBar.setVisibility(View.GONE);
        owner.recyclerView.setVisibility(View.VISIBLE);
        if (owner.results.size() > 0) {
            owner.emptyView.setVisibility(View.GONE);
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
