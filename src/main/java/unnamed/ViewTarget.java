/*
 * Callers must check getView for null before using the view.
 */
package unnamed;

import android.view.View;

/**
 * A target backed by a view; null once the view is gone.
 */
public interface ViewTarget {
    View getView();
}
