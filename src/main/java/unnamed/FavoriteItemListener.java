/*
 * Keeps the FavoriteVideoFragment that VideoListAdapter2's item callbacks act on; the class
 * declares no methods of its own.
 */
package unnamed;

/**
 * Listener of the favourite videos list; it holds the fragment whose list a tap plays.
 */
public class FavoriteItemListener implements VideoListAdapter2.ItemActionListener {
    public final FavoriteVideoFragment host;

    public FavoriteItemListener(FavoriteVideoFragment host) {
        this.host = host;
    }
}
