/*
 * Click listener that casts the owning fragment's activity to MainActivity and pops that
 * activity's fragment back stack.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;

public class MainActivityClickListener implements View.OnClickListener {
    public final FavoriteFragment owner;

    public MainActivityClickListener(FavoriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) this.owner.activity).popFragmentBackStack();
    }
}
