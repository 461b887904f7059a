package unnamed;

import android.view.View;

/**
 * Callback receiving a tag, the view, a time value and an event code.
 */
public interface ViewEventListener {
    void onViewEvent(String tag, View view, int time, int event);
}
