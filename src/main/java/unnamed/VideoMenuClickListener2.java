/*
 * Handles popup menu choices for one video row. Share, add to favorites and add to playlist each
 * pass the owner's activity and this video to a helper and return true. Any other item returns
 * false, so it is reported as not handled.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;

public class VideoMenuClickListener2 implements PopupMenu.OnMenuItemClickListener {
    public final VideoAdapter2 owner;
    public final VideoObject video;

    public VideoMenuClickListener2(VideoAdapter2 owner, VideoObject video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_share:
                // Before sharing, a positive float status is broadcast in the "showFloat" extra; a
                // zero or negative status sends nothing.
                if (owner.prefs.getFloatStatus() > 0) {
                    Intent floating = new Intent("action.videotube.podcast.INTENT_FLOAT_SHOW");
                    floating.putExtra("showFloat", owner.prefs.getFloatStatus());
                    owner.activity.sendBroadcast(floating);
                }
                AppUtils.shareVideo(owner.activity, this.video);
                return true;

            case R.id.menu_add_favorite:
                StringUtils.addToFavorites(owner.activity, this.video);
                return true;

            case R.id.menu_add_playlist:
                StringUtils.addToPlaylist(owner.activity, this.video);
                return true;

            default:
                // Returning false leaves the item unconsumed.
                return false;
        }
    }
}
