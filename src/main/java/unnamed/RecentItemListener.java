/*
 * Keeps the More tab fragment it is built with, for the recent-videos row.
 */
package unnamed;

/**
 * Listener of the recent-videos row; it holds the More tab, whose activity plays a tapped video.
 */
public class RecentItemListener implements VideoAdapter2.ItemListener {
    public final PlaylistFragment fragment;

    public RecentItemListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }
}
