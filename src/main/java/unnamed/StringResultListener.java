/*
 * Stores the received playlist id on the TopFragment, then sends empty message 2 to its uiHandler.
 */
package unnamed;

public class StringResultListener implements SearchParser.StringCallback {
    public final TopFragment owner;

    public StringResultListener(TopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String playlistId) {
        owner.playlistId = playlistId;
        owner.uiHandler.sendEmptyMessage(2);
    }
}
