package unnamed;

public class UrlUpdateCallback implements SearchParser.StringCallback {
    public final PlaylistSearchFragment activity;

    public UrlUpdateCallback(PlaylistSearchFragment playlistSearchFragment) {
        this.activity = playlistSearchFragment;
    }

    @Override
    public void onResult(String url) {
        // The URL is stored before message 2 is posted, so the handler reads the new value.
        this.activity.playlistUrl = url;
        this.activity.handler.sendEmptyMessage(2);
    }
}
