/*
 * Handles the back button of the online playlist screen.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;

/**
 * Back button of the online playlist screen: closes it as the back key does.
 */
public class SearchBackListener implements View.OnClickListener {
    public final PlaylistVideosFragment2 host;

    public SearchBackListener(PlaylistVideosFragment2 host) {
        this.host = host;
    }

    /**
     * host.activity must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) host.activity).popFragmentBackStack();
    }
}
