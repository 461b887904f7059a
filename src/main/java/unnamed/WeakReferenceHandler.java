/*
 * A Handler that keeps only a weak reference to its owner; users call reference.get() and must
 * handle null once the owner is collected. The no-argument Handler constructor ties it to the
 * looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly, so queued messages do not keep a stopped service alive.
 */
public class WeakReferenceHandler<T> extends Handler {
    public final WeakReference<T> reference;

    public WeakReferenceHandler(T owner) {
        this.reference = new WeakReference<>(owner);
    }
}
