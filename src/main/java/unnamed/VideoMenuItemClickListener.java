/*
 * Handles the popup menu for one video row: adding to favourites or a playlist, clearing the
 * favourite flag, and sharing, each through the adapter's activity. Handled items return true, and
 * unknown ids return false so the click is reported as not consumed.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;

public class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoListAdapter2 adapter;
    public final VideoObject video;

    public VideoMenuItemClickListener(VideoListAdapter2 adapter, VideoObject videoObject) {
        this.adapter = adapter;
        this.video = videoObject;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_add_favorite:
                {
                    StringUtils.addToFavorites(this.adapter.activity, this.video);
                    return true;
                }
            case R.id.menu_add_playlist:
                {
                    StringUtils.addToPlaylist(this.adapter.activity, this.video);
                    return true;
                }
            case R.id.menu_delete_video:
                {
                    // Delete clears the favourite flag and saves the same object through the
                    // adapter's store, instead of removing a record. It then announces the change
                    // with the refresh-favourite action.
                    this.video.favorite = 0;
                    this.adapter.videoStore.update(this.video);
                    MiscUtils.sendBroadcastAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE", this.adapter.activity);
                    return true;
                }
                case R.id.menu_share:
                {
                    // Before sharing, a positive float status is broadcast with the show-float
                    // action, with the status value in the showFloat extra. With a status of 0 or
                    // below, sharing happens without that broadcast.
                    if(this.adapter.settings.getFloatStatus() > 0) {
                        Intent intent = new Intent("action.videotube.podcast.INTENT_FLOAT_SHOW");
                        intent.putExtra("showFloat", this.adapter.settings.getFloatStatus());
                        this.adapter.activity.sendBroadcast(intent);
                    }
                    AppUtils.shareVideo(this.adapter.activity, this.video);
                    return true;
                }
            default:
                return false;
        }
    }
}
