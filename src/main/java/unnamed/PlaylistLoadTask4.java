/*
 * A UiTask for a TopFragment. On the worker thread it stores the result of InfoParser.loadPlaylist
 * for playListId in the owner's playlistId field, then on the UI thread it sends message 1 to the
 * owner's uiHandler.
 */
package unnamed;

import android.app.Activity;

public class PlaylistLoadTask4 extends UiTask {
    public final TopFragment owner;
    public final String playListId;

    public PlaylistLoadTask4(TopFragment owner, Activity activity, String playListId) {
        super(activity);
        this.owner = owner;
        this.playListId = playListId;
    }

    @Override
    public void doInBackground() {
        owner.playlistId = InfoParser.loadPlaylist(this.playListId);
    }

    @Override
    public void onPostExecute() {
        this.owner.uiHandler.sendEmptyMessage(1);
    }
}
