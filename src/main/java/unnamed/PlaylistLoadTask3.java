package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvirio.playervi.model.PlaylistObject;

import java.util.ArrayList;

/**
 * Loads one page of playlist search results for PlaylistSearchFragment and shows it. The
 * background step parses the host's searchUrl and playlistPage and writes the results back into
 * the host. The UI step moves those results into the adapter and switches from the progress bar to
 * the list or the empty view.
 */
public class PlaylistLoadTask3 extends UiTask {

    public final PlaylistSearchFragment host;

    public PlaylistLoadTask3(PlaylistSearchFragment host, Activity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    public void doInBackground() {
        SearchParser.parseCompactPlaylists(host.searchUrl, host.playlistPage, new SearchParser.PlaylistCallback() {
            @Override
            public void onPlaylists(ArrayList<PlaylistObject> playlistObjects, String nextPageToken) {
                // The callback writes straight into host fields. If it never fires, onPostExecute
                // shows whatever results the host already held.
                host.results = playlistObjects;
                // Stores the next-page token from the parser in lastQuery, where the next page
                // load can read it.
                host.lastQuery = nextPageToken;
            }
        });
    }

    @Override
    public void onPostExecute() {
        // Clears the loading flag first, so another page load can start once this one has been
        // shown.
        this.host.loaded = false;
        // The adapter is given the same list reference the callback stored, not a copy.
        host.adapter.playlists = host.results;
        host.adapter.notifyDataSetChanged();
        this.host.progressBar.setVisibility(View.GONE);
        this.host.recyclerView.setVisibility(View.VISIBLE);
        // The list stays visible even when it is empty. The empty view is then shown alongside it.
        if (this.host.results.size() > 0) {
            this.host.emptyView.setVisibility(View.GONE);
        } else {
            this.host.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
