package unnamed;

public class PlaylistUrlListener implements SearchParser.StringCallback {

    public final SearchResultFragment owner;

    public PlaylistUrlListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    /**
     * The key is stored before message 2 is sent, so the handler sees the new value.
     */
    @Override
    public void onResult(String str) {
        this.owner.searchKey = str;
        this.owner.messageHandler.sendEmptyMessage(2);
    }
}
