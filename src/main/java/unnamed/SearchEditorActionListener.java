/*
 * Submits the search text when the keyboard sends an editor action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galvirio.playervi.MainActivity;

/**
 * The keyboard's search action submits the typed text.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every action id and key event is treated the same. The text is read from the activity's
        // searchEditText, not from v.
        activity.submitSearch(activity.searchEditText.getText().toString());
        // Returning true marks the action as handled, so the framework's default action for that
        // key does not run.
        return true;
    }
}
