/*
 * Reacts to each edit of the search box. It stores the text on the activity, toggles the clear
 * button and rebuilds the suggestion list. Each edit cancels the previous suggestion task, so only
 * the task for the newest text can fill the list. Suggestions come from one SQLite query over the
 * video and track tables, run off the UI thread.
 */
package unnamed;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvirio.playervi.MainActivity;

import java.util.ArrayList;

/**
 * Keeps the typed text as the activity's searchQuery, shows the clear button while there is text
 * and fills the suggestions with the names of the videos and tracks kept in the database (history,
 * favourites, playlists) that contain it. The task runs in backgroundTask, so a newer text or a
 * submitted search cancels it.
 */
public class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "" hides the clear button and empties the suggestions without a query; "ab"
        // shows the button and looks for names containing "ab".
        final String text = s.toString();
        activity.searchQuery = text;
        activity.clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (activity.backgroundTask != null) {
            // A cancelled task skips onPostExecute, so stale suggestions for older text never
            // overwrite newer ones.
            activity.backgroundTask.cancel();
            activity.backgroundTask = null;
        }
        // submitSearch marks the search active before it sets the text: that shows no suggestions.
        if (TextUtils.isEmpty(text) || activity.isSearchActive) {
            // A fresh empty list is assigned, not the old one cleared.
            activity.suggestionsAdapter.items = new ArrayList<>();
            activity.suggestionsAdapter.notifyDataSetChanged();
            return;
        }
        activity.backgroundTask = new UiTask(activity) {
            // Filled only on the background step and handed to the adapter once done.
            public ArrayList<StringHolder> items = new ArrayList<>();

            @Override
            public void doInBackground() {
                // Both placeholders get the same pattern. UNION drops duplicate names found in
                // both tables, and LIMIT 10 applies to the combined result.
                Cursor cursor = DatabaseHelper.getDatabase(activity).rawQuery(
                        "SELECT name FROM VideoTable WHERE name LIKE ? UNION SELECT name FROM TrackTable WHERE name LIKE ? LIMIT 10",
                        new String[]{"%" + text + "%", "%" + text + "%"});
                try {
                    while (cursor.moveToNext()) {
                        StringHolder holder = new StringHolder();
                        holder.value = cursor.getString(0);
                        items.add(holder);
                    }
                } finally {
                    // The cursor is closed even when reading a row fails.
                    cursor.close();
                }
            }

            @Override
            public void onPostExecute() {
                // The watcher's activity is named explicitly so the field is not resolved against
                // the task's own members.
                SearchTextWatcher.this.activity.suggestionsAdapter.items = items;
                SearchTextWatcher.this.activity.suggestionsAdapter.notifyDataSetChanged();
            }
        };
        // The new task is stored before it starts, so the next edit can cancel it.
        activity.backgroundTask.start();
    }
}
