/*
 * Implements VideoListAdapter4.ItemListener while holding its owning PlaylistVideosFragment in a
 * final field.
 */
package unnamed;

public class CallbackBridge2 implements VideoListAdapter4.ItemListener {
    public final PlaylistVideosFragment owner;

    public CallbackBridge2(PlaylistVideosFragment playlistVideosFragment) {
        owner = playlistVideosFragment;
    }
}
