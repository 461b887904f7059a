/*
 * Handles the popup menu of one row in a VideoListAdapter4 for a video listed in a user playlist.
 * Delete reads the playlist row and removes the video's link from joinTable. It lowers the stored
 * count by one, not below zero, and saves it. It then sets the playlist image to the first
 * remaining video's image, or to empty, and broadcasts a playlist refresh. Favorite and
 * add-to-playlist go to StringUtils. Share may first broadcast a float-show intent, and unknown
 * ids return false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class MenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final VideoListAdapter4 adapter;
    public final VideoObject video;

    public MenuItemListener(VideoListAdapter4 adapter, VideoObject videoObject) {
        this.adapter = adapter;
        this.video = videoObject;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete_video:
                Context context = adapter.activity;
                int mPlaylistID = video.myPlaylistId;
                PlaylistDatabase database = new PlaylistDatabase(context);
                VideoStore videoStore = new VideoStore(context);
                // The columns of SELECT * are read below by position 0 to 4, so the table's column
                // order must be id, type, name, image, count.
                String sqlSelectPlaylist = "SELECT * FROM mPlaylistTable where playlistId = " + mPlaylistID;
                SQLiteDatabase db = DatabaseHelper.getDatabase(database.context);
                Cursor cursor = null;
                MyPlayListObject mPlaylist = new MyPlayListObject();
                try {
                    cursor = db.rawQuery(sqlSelectPlaylist, null);
                    // If no row matches or the query throws, mPlaylist keeps the values its
                    // no-argument constructor gives, and those are what gets saved below.
                    if (cursor.moveToFirst()) {
                        mPlaylist.playlistId = cursor.getInt(0);
                        mPlaylist.type = cursor.getInt(1);
                        mPlaylist.name = cursor.getString(2);
                        mPlaylist.image = cursor.getString(3);
                        mPlaylist.countVideo = cursor.getInt(4);
                        cursor.close();
                    }
                } catch (Exception e) {
                    // a failed lookup leaves the playlist with default values
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                int playlistID = video.myPlaylistId;
                String id = video.ytId;
                SQLiteDatabase db1 = DatabaseHelper.getDatabase(context);
                try {
                    // Removes only the link between this playlist id and this video's ytId. A
                    // failure is just printed, and the count and image updates below still run.
                    db1.delete("joinTable", "playlistId = " + playlistID + " AND songId = ?", new String[]{id});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The count drops by one but never below zero: 3 becomes 2, while 0 or a negative
                // value becomes 0.
                if (mPlaylist.countVideo > 0) {
                    mPlaylist.countVideo--;
                } else {
                    mPlaylist.countVideo = 0;
                }
                database.updatePlaylistCover(mPlaylist);

                ArrayList<VideoObject> mVideos;
                // The list is read after the delete, so it no longer holds this video. Its first
                // entry supplies the new image, and an empty playlist gets an empty image string.
                mVideos = videoStore.getPlaylistVideos(video.myPlaylistId);
                if (mVideos.size() <= 0) {
                    MyPlayListObject mPlayList = new MyPlayListObject(video.myPlaylistId, "", "", 0);
                    database.updatePlaylistImage(mPlayList);
                } else {
                    MyPlayListObject mPlayList = new MyPlayListObject(video.myPlaylistId, "", mVideos.get(0).image, 0);
                    database.updatePlaylistImage(mPlayList);
                }

                // The refresh goes out only after every database write, so receivers see the final
                // state.
                context.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST"));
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
