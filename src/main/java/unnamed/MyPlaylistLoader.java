/*
 * Loads the user's playlists from the repository on the background step. The UI step then hands
 * the result to the video and track playlist adapters of the same fragment.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.MyPlayListObject;

import java.util.ArrayList;

/**
 * Reads the user's playlists off the UI thread and hands them to both playlist lists of the
 * More tab.
 */
public class MyPlaylistLoader extends UiTask {
    public final PlaylistFragment fragment;
    /**
     * Starts empty, so the adapters get an empty list if the repository step leaves it unchanged.
     */
    public ArrayList<MyPlayListObject> playlists = new ArrayList<>();

    public MyPlaylistLoader(PlaylistFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {
        playlists = fragment.playlistRepository.getPlaylists();
    }

    @Override
    public void onPostExecute() {
        // Both adapters get the same list instance, so a change made through one also shows in the
        // other.
        fragment.playlistAdapter.items = playlists;
        fragment.playlistAdapter.notifyDataSetChanged();
        fragment.playlistMp3Adapter.items = playlists;
        fragment.playlistMp3Adapter.notifyDataSetChanged();
    }
}
