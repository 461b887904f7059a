/*
 * Follows the search box's focus: gaining it clears isSearchActive and shows the floating search
 * view, while losing it resets the search view only when searchQuery is null or empty, so a typed
 * query stays.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.galvirio.playervi.MainActivity;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public SearchFocusListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.isSearchActive = false;
            MainActivity.showFloatingSearchView(activity);
        } else {
            if (TextUtils.isEmpty(activity.searchQuery)) {
                activity.resetSearchView();
            }
        }
    }
}
