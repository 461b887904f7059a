/*
 * Handles the popup menu of one row in a VideoDragAdapter and acts on the VideoObject bound to
 * that row, using the adapter's store, settings and activity. Delete sets the video's history to
 * 0, saves it and broadcasts a history refresh. Favorite and add-to-playlist hand the video to
 * StringUtils. Share first broadcasts a float-show intent when the float status is positive.
 * Unknown item ids return false, leaving them to other handlers.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;

public class DragMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final VideoDragAdapter adapter;
    public final VideoObject video;

    public DragMenuItemListener(VideoDragAdapter adapter, VideoObject videoObject) {
        this.adapter = adapter;
        this.video = videoObject;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete_video:
                // The store is written before the refresh broadcast, so receivers read the new
                // value.
                video.history = 0;
                adapter.store.setHistory(video);
                MiscUtils.sendBroadcastAction("action.videotube.podcast.ACTION_REFRESH_HISTORY", adapter.activity);
                return true;

            case R.id.menu_add_favorite:
                StringUtils.addToFavorites(adapter.activity, video);
                return true;

            case R.id.menu_add_playlist:
                StringUtils.addToPlaylist(adapter.activity, video);
                return true;

            case R.id.menu_share:
                if (adapter.settings.getFloatStatus() > 0){
                    Intent localIntent = new Intent("action.videotube.podcast.INTENT_FLOAT_SHOW");
                    localIntent.putExtra("showFloat", adapter.settings.getFloatStatus());
                    adapter.activity.sendBroadcast(localIntent);
                }
                AppUtils.shareVideo(adapter.activity, video);
                return true;

            default:
                return false;
        }
    }
}
