/*
 * Holds a PlaylistFragment reference for PlaylistAdapter and defines no methods.
 */
package unnamed;

public class ProxyCallback implements PlaylistAdapter.Callback {
    public final PlaylistFragment target;

    public ProxyCallback(PlaylistFragment fragment) {
        target = fragment;
    }
}
