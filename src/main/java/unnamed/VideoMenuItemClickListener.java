package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;

public class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoListAdapter2 holder;
    public final VideoObject video;

    public VideoMenuItemClickListener(VideoListAdapter2 videoListAdapter2, VideoObject videoObject) {
        this.holder = videoListAdapter2;
        this.video = videoObject;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_add_favorite:
                {
                    StringUtils.addToFavorites(this.holder.activity, this.video);
                    return true;
                }
            case R.id.menu_add_playlist:
                {
                    StringUtils.addToPlaylist(this.holder.activity, this.video);
                    return true;
                }
            case R.id.menu_delete_video:
                {
                    this.video.favorite = 0;
                    this.holder.videoStore.update(this.video);
                    MiscUtils.sendBroadcastAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE", this.holder.activity);
                    return true;
                }
                case R.id.menu_share:
                {
                    if(this.holder.settings.getFloatStatus() > 0) {
                        Intent intent = new Intent("action.videotube.podcast.INTENT_FLOAT_SHOW");
                        intent.putExtra("showFloat", this.holder.settings.getFloatStatus());
                        this.holder.activity.sendBroadcast(intent);
                    }
                    AppUtils.shareVideo(this.holder.activity, this.video);
                    return true;
                }
            default:
                return false;
        }
    }
}
