/*
 * Stores a PlaylistFragment as a TrackAdapter2.ItemListener and adds no methods of its own.
 */
package unnamed;

public class CallbackAdapter implements TrackAdapter2.ItemListener {

    public final PlaylistFragment presenter;

    public CallbackAdapter(PlaylistFragment presenter) {
        this.presenter = presenter;
    }
}
