/*
 * Holds the PlaylistDetailFragment it is built with, for use as a TrackAdapter2 item listener.
 */
package unnamed;

public class CallbackWrapper implements TrackAdapter2.ItemListener {

    public final PlaylistDetailFragment fragment;

    public CallbackWrapper(PlaylistDetailFragment owner) {
        this.fragment = owner;
    }

}
