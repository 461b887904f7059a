/*
 * Stores each query string from the SearchParser callback on the VideoSearchFragment, then sends
 * empty message 2 to its playlistHandler.
 */
package unnamed;

public class TextUpdateListener implements SearchParser.StringCallback{

    public final VideoSearchFragment owner;

    public TextUpdateListener(VideoSearchFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(final String query) {
        owner.query = query;
        // The query is assigned first so that it is already set when the message is handled.
        owner.playlistHandler.sendEmptyMessage(2);
    }
}
