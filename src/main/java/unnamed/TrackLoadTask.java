package unnamed;

import android.app.Activity;

public class TrackLoadTask extends UiTask
{
    public final PlaylistSearchFragment screen;
    public final String key;
    
    public TrackLoadTask(final PlaylistSearchFragment screen, final Activity activity, final String key) {
        super(activity);
        this.screen = screen;
        this.key = key;
    }
    
    @Override
    public void doInBackground() {
        // playlistUrl is set here first, so message 1 sent afterwards tells the handler the URL is
        // ready to read.
        this.screen.playlistUrl = StringUtils.fetchPlaylistPage(this.key);
    }
    
    @Override
    public void onPostExecute() {
        this.screen.handler.sendEmptyMessage(1);
    }
}
