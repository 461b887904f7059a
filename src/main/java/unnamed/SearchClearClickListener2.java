/*
 * Click handler that clears the main activity's search: it empties the stored query and the text
 * box, shows the search fragment's country view, refocuses the box and shows the floating search
 * view.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;

public class SearchClearClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public SearchClearClickListener2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchQuery = "";
        this.activity.searchFragment.showCountryView();
        this.activity.searchEditText.setText("");
        this.activity.searchEditText.requestFocus();
        MainActivity.showFloatingSearchView(this.activity);
    }
}
