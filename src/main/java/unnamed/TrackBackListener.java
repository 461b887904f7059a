/*
 * A tap calls MainActivity.popFragmentBackStack through the host fragment's activity; the listener
 * keeps no state besides the host.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;

/**
 * Back button of a track playlist; host.activity must be the MainActivity.
 */
public class TrackBackListener implements View.OnClickListener {
    public final PlaylistDetailFragment host;

    public TrackBackListener(PlaylistDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) host.activity).popFragmentBackStack();
    }
}
