/*
 * Tells TopFragment's adapter that its last row is new; it must run after the loading row is
 * appended, so that size() - 1 points at that row.
 */
package unnamed;

/**
 * Posted to announce the loading row just appended to TopFragment's list.
 */
public class ShowLoadingRunnable implements Runnable {
    public final TopFragment fragment;

    public ShowLoadingRunnable(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyItemInserted(fragment.videos.size() - 1);
    }
}
