package unnamed;

public class PlaylistUrlListener implements SearchParser.StringCallback {

    public final SearchResultFragment owner;

    public PlaylistUrlListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    /**
     * The decoded page is stored before message 2 is sent, so the handler sees the new value.
     */
    @Override
    public void onResult(String result) {
        this.owner.searchPage = result;
        this.owner.messageHandler.sendEmptyMessage(2);
    }
}
