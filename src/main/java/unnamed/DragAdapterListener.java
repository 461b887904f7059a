/*
 * Keeps the HistoryFragment2 that VideoDragAdapter's callbacks act on; the class declares no
 * methods of its own.
 */
package unnamed;

/**
 * Listener of the video history list; it holds the fragment whose list a tap plays.
 */
public class DragAdapterListener implements VideoDragAdapter.DragListener {
    public final HistoryFragment2 fragment;

    public DragAdapterListener(HistoryFragment2 fragment) {
        this.fragment = fragment;
    }
}
