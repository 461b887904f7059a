/*
 * Handles the video row's popup menu for a VideoListAdapter3 host, acting on the one video it was
 * built with. Share, add to favorites and add to playlist each return true; any other id returns
 * false so the menu can pass it on.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;

public class VideoMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoListAdapter3 menuHost;
    public final VideoObject video;

    public VideoMenuClickListener(VideoListAdapter3 host, VideoObject videoObject) {
        menuHost = host;
        video = videoObject;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                // When the host's float status is above 0, a broadcast carrying that status is
                // sent before the share starts.
                if(menuHost.themeManager.getFloatStatus() > 0){
                    Intent intent = new Intent("action.videotube.podcast.INTENT_FLOAT_SHOW");
                    intent.putExtra("showFloat", menuHost.themeManager.getFloatStatus());
                    menuHost.activity.sendBroadcast(intent);
                }
                AppUtils.shareVideo(menuHost.activity, video);
                return true;

            case R.id.menu_add_favorite:
                StringUtils.addToFavorites(menuHost.activity, video);
                return true;

            case R.id.menu_add_playlist:
                StringUtils.addToPlaylist(menuHost.activity, video);
                return true;
            default:
                return false;
        }
    }
}
