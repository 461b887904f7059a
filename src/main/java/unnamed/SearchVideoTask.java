/*
 * Loads the playlist page at url in the background and leaves it in owner.keyword, then wakes
 * owner.messageHandler, so the handler must not read keyword before message 1 arrives.
 */
package unnamed;

import android.app.Activity;

/**
 * Mode 2: fetches the playlist page into keyword, then message 1 has it decoded and parsed.
 */
public class SearchVideoTask extends UiTask {
    public final PlaylistVideosFragment2 owner;
    public final String url;

    public SearchVideoTask(PlaylistVideosFragment2 owner, Activity activity, String url) {
        super(activity);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void doInBackground() {
        owner.keyword = InfoParser.loadPlaylist(url);
    }

    @Override
    public void onPostExecute() {
        owner.messageHandler.sendEmptyMessage(1);
    }
}
