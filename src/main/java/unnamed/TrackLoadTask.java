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
        // playlistPage is set here first, so message 1 sent afterwards tells the handler the page
        // is ready to read.
        this.screen.playlistPage = StringUtils.fetchPlaylistPage(this.key);
    }
    
    @Override
    public void onPostExecute() {
        this.screen.handler.sendEmptyMessage(1);
    }
}
