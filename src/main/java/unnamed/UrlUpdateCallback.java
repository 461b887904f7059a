package unnamed;

public class UrlUpdateCallback implements SearchParser.StringCallback {
    public final PlaylistSearchFragment fragment;

    public UrlUpdateCallback(PlaylistSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String page) {
        // The decoded page is stored before message 2 is posted, so the handler reads it.
        this.fragment.playlistPage = page;
        this.fragment.handler.sendEmptyMessage(2);
    }
}
