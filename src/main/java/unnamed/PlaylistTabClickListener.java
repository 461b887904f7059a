package unnamed;

import android.view.View;

/**
 * The Playlist button: shows the playlist list and runs the query there.
 */
public class PlaylistTabClickListener implements View.OnClickListener {
    public final VideoSearchFragment owner;

    public PlaylistTabClickListener(VideoSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.videoTabSelected = false;
        owner.selectTab(owner.initialQuery);
    }
}
