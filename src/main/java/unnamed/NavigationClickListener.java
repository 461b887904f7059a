/*
 * Handles a click by casting the fragment's colorStyleHelper to MainActivity and popping that
 * activity's fragment back stack, returning to the previous screen.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;

public class NavigationClickListener implements View.OnClickListener {
    public final FavoriteHistoryFragment owner;
    
    public NavigationClickListener(final FavoriteHistoryFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View view) {
        ((MainActivity)this.owner.colorStyleHelper).popFragmentBackStack();
    }
}
