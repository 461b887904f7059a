/*
 * Implements HistoryAdapter.ResultCallback and declares no methods of its own; it only keeps the
 * HistoryFragment passed in.
 */
package unnamed;

public class DelegatingListener implements HistoryAdapter.ResultCallback {

    public final HistoryFragment owner;

    public DelegatingListener(HistoryFragment owner) {
        super();
        this.owner = owner;
    }
}
