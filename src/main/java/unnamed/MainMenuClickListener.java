/*
 * Click handler that casts the host fragment's activity to MainActivity and asks it to pop its
 * fragment back stack.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;

public class MainMenuClickListener implements View.OnClickListener {
    public final PlaylistVideosFragment host;

    public MainMenuClickListener(PlaylistVideosFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity)host.activity).popFragmentBackStack();
    }
}
