/*
 * Resets the main screen's search: empties the stored query and the text field, drops focus, shows
 * the search view again, resets it and hides the clear button.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;

public class SearchClearClickListener implements View.OnClickListener {
    public final MainActivity activity;
    
    public SearchClearClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.searchQuery = "";
        this.activity.searchEditText.setText("");
        this.activity.searchEditText.clearFocus();
        this.activity.searchFragment.showSearchView();
        this.activity.resetSearchView();
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
