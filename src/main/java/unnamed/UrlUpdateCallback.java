package unnamed;

public class UrlUpdateCallback implements SearchParser.StringCallback {
    public final PlaylistSearchFragment fragment;

    public UrlUpdateCallback(PlaylistSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String url) {
        // The URL is stored before message 2 is posted, so the handler reads the new value.
        this.fragment.playlistUrl = url;
        this.fragment.handler.sendEmptyMessage(2);
    }
}
