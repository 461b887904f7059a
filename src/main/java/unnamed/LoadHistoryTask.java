/*
 * Loads recently played items for the playlist screen. doInBackground reads up to 20 videos from
 * VideoTable and up to 20 tracks from TrackTable, each with a positive history value and the
 * highest history first, into the videos and tracks fields. onPostExecute hands both lists to the
 * fragment's two recent adapters and refreshes them. Each read has its own cursor, list and try
 * block, so a failure in one does not stop the other.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;

import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;
import java.util.Objects;

public class LoadHistoryTask extends UiTask {
    /**
     * Starts empty and is replaced by the list built in doInBackground. That list is itself empty
     * when no row has a history above 0.
     */
    public ArrayList<VideoObject> videos = new ArrayList<>();
    public ArrayList<TrackObject> tracks = new ArrayList<>();

    public final PlaylistFragment fragment;

    public LoadHistoryTask(PlaylistFragment playlistFragment, Activity activity) {
        super(activity);
        this.fragment = playlistFragment;
    }

    @Override
    public void doInBackground() {
        Objects.requireNonNull(this.fragment.videoRepository.database);
        ArrayList<VideoObject> videoList = new ArrayList<>();
        Cursor videoCursor = null;
        try {
            // history > 0 drops rows never played, DESC puts the largest history first, and LIMIT
            // 20 caps the result. For example, 35 played videos yield only the 20 with the highest
            // history.
            videoCursor = this.fragment.videoRepository.database.database.rawQuery("SELECT * FROM VideoTable WHERE history > 0 ORDER BY history DESC LIMIT 20", null);
            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty.
            if (videoCursor.moveToFirst()) {
                do {
                    VideoObject video = new VideoObject();
                    video.name = videoCursor.getString(videoCursor.getColumnIndex("name"));
                    video.author = videoCursor.getString(videoCursor.getColumnIndex("author"));
                    video.image = videoCursor.getString(videoCursor.getColumnIndex("image"));
                    video.ytId = videoCursor.getString(videoCursor.getColumnIndex("ytId"));
                    video.favorite = videoCursor.getInt(videoCursor.getColumnIndex("favorite"));
                    video.history = videoCursor.getInt(videoCursor.getColumnIndex("history"));
                    video.duration = videoCursor.getInt(videoCursor.getColumnIndex("duration"));
                    // The viewCount column is read as a long into the view field.
                    video.view = videoCursor.getLong(videoCursor.getColumnIndex("viewCount"));
                    video.datePublish = videoCursor.getString(videoCursor.getColumnIndex("date"));
                    video.live = videoCursor.getString(videoCursor.getColumnIndex("live"));
                    videoList.add(video);
                } while (videoCursor.moveToNext());
            }
        } catch (Exception e) {
            // Keep whatever was read before the failure
        } finally {
            // The finally block closes the cursor whether the loop finished or an exception
            // stopped it partway. The null check covers a rawQuery that threw before assigning.
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
        // Assigned after the try, so rows read before an exception are still kept.
        this.videos = videoList;

        // The track read repeats the video pattern with its own cursor, list and error handling.
        Objects.requireNonNull(this.fragment.trackRepository.database);
        ArrayList<TrackObject> trackList = new ArrayList<>();
        Cursor trackCursor = null;
        try {
            trackCursor = this.fragment.trackRepository.database.database.rawQuery("SELECT * FROM TrackTable WHERE history > 0 ORDER BY history DESC LIMIT 20", null);
            if (trackCursor.moveToFirst()) {
                do {
                    TrackObject track = new TrackObject();
                    track.name = trackCursor.getString(trackCursor.getColumnIndex("name"));
                    track.image = trackCursor.getString(trackCursor.getColumnIndex("image"));
                    track.description = trackCursor.getString(trackCursor.getColumnIndex("description"));
                    track.author = trackCursor.getString(trackCursor.getColumnIndex("author"));
                    track.trackId = trackCursor.getInt(trackCursor.getColumnIndex("trackId"));
                    track.urlMp3 = trackCursor.getString(trackCursor.getColumnIndex("urlMp3"));
                    track.siteType = trackCursor.getInt(trackCursor.getColumnIndex("siteType"));
                    track.artistId = trackCursor.getInt(trackCursor.getColumnIndex("artistId"));
                    track.favorite = trackCursor.getInt(trackCursor.getColumnIndex("favorite"));
                    track.history = trackCursor.getInt(trackCursor.getColumnIndex("history"));
                    track.path = trackCursor.getString(trackCursor.getColumnIndex("path"));
                    track.status = trackCursor.getInt(trackCursor.getColumnIndex("status"));
                    track.trackIdNameSite = trackCursor.getString(trackCursor.getColumnIndex("trackIdNameSite"));
                    trackList.add(track);
                } while (trackCursor.moveToNext());
            }
        } catch (Exception e) {
            // Keep whatever was read before the failure
        } finally {
            if (trackCursor != null) {
                trackCursor.close();
            }
        }
        this.tracks = trackList;
    }

    @Override
    public void onPostExecute() {
        // Each adapter receives the task's list object itself, then is told to redraw.
        this.fragment.recentAdapter.videos = this.videos;
        this.fragment.recentAdapter.notifyDataSetChanged();
        this.fragment.recentMp3Adapter.tracks = this.tracks;
        this.fragment.recentMp3Adapter.notifyDataSetChanged();
    }
}
