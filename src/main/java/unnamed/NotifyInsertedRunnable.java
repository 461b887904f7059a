/*
 * Reports an insert at the last index of host.results, e.g. position 4 when it holds five entries.
 */
package unnamed;

public class NotifyInsertedRunnable implements Runnable {
    public final PlaylistSearchFragment host;

    public NotifyInsertedRunnable(PlaylistSearchFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.adapter.notifyItemInserted(host.results.size() - 1);
    }
}
