/*
 * An adapter callback that keeps the fragment it was made for and adds no methods of its own.
 */
package unnamed;

public class FavoriteTracksListener implements FavoriteTrackAdapter.ItemCallback {
    public final FavoriteTracksFragment fragment;

    public FavoriteTracksListener(FavoriteTracksFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
