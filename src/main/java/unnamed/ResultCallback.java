/*
 * Saves the result as the owner's keyword before sending empty message 2, so the handler reads the
 * new keyword.
 */
package unnamed;

public class ResultCallback  implements SearchParser.StringCallback {

    public final PlaylistVideosFragment2 owner;

    public ResultCallback(PlaylistVideosFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        owner.keyword = result;
        owner.messageHandler.sendEmptyMessage(2);
    }
}
