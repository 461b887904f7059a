/*
 * Reads and writes video rows through the shared SQLite database. It checks whether a video exists
 * or is a favourite, lists a playlist's videos through a join, inserts rows, and updates either
 * the favourite or the history column on its own. Every query binds ytId or playlistId as an
 * argument and closes its cursor in finally. Updates target rows by ytId and insert nothing, so a
 * video must be added before update or setHistory can change it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * Data access for VideoTable and joinTable (the videos of a user playlist); rows match by ytId.
 */
public class VideoStore {
    public DatabaseAccess database;

    public VideoStore(Context context) {
        database = new DatabaseAccess(DatabaseHelper.getDatabase(context), context);
    }

    public boolean hasVideo(String ytId) {
        Cursor cursor = null;
        try {
            // Any matching row counts; no columns are read.
            cursor = database.database.rawQuery("SELECT * FROM VideoTable where ytId = ?", new String[] { ytId });
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // favorite above zero marks a favourite, as in TrackDao
    public boolean isFavorite(String ytId) {
        Cursor cursor = null;
        try {
            cursor = database.database.rawQuery("SELECT * FROM VideoTable where ytId = ? and favorite > 0", new String[] { ytId });
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // the videos linked to a playlist through joinTable; empty, never null
    public ArrayList<VideoObject> getPlaylistVideos(int playlistId) {
        Cursor c = null;
        ArrayList<VideoObject> videos = new ArrayList<>();
        try {
            // The join links VideoTable.ytId to joinTable.songId, and the playlist id is bound as
            // a string argument.
            c = database.database.rawQuery("SELECT * FROM VideoTable inner join joinTable ON VideoTable.ytId = joinTable.songId where joinTable.playlistId = ?", new String[] { String.valueOf(playlistId) });
            if (c.moveToFirst()) {
                do {
                    VideoObject video = new VideoObject();
                    video.ytId = c.getString(c.getColumnIndex("ytId"));
                    video.name = c.getString(c.getColumnIndex("name"));
                    video.author = c.getString(c.getColumnIndex("author"));
                    video.image = c.getString(c.getColumnIndex("image"));
                    video.duration = c.getInt(c.getColumnIndex("duration"));
                    // The column names differ from the field names for viewCount and date;
                    // values() writes the same column names, so both must change together.
                    video.view = c.getLong(c.getColumnIndex("viewCount"));
                    video.datePublish = c.getString(c.getColumnIndex("date"));
                    video.live = c.getString(c.getColumnIndex("live"));
                    video.favorite = c.getInt(c.getColumnIndex("favorite"));
                    video.history = c.getInt(c.getColumnIndex("history"));
                    // values() writes no playlistId, so this value comes from the joined joinTable
                    // row.
                    video.myPlaylistId = c.getInt(c.getColumnIndex("playlistId"));
                    videos.add(video);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // a failed read returns the videos read so far
        } finally {
            if (c != null)
                c.close();
        }
        return videos;
    }

    /**
     * CONFLICT_IGNORE keeps an existing row as it is; callers update a known video instead.
     */
    public void addVideo(VideoObject video) {
        // values() includes favorite and history, so a fresh insert stores the object's current
        // numbers.
        database.database.insertWithOnConflict("VideoTable", null, values(video), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The favourite order (panel toggle, the favourite list's reorder, swipe and menu). It writes
     * that column alone, like TrackDao.setFavorite, so a video taken from a fresh list keeps its history.
     */
    public void update(VideoObject video) {
        // When no row has this ytId, nothing is written and no row is created.
        ContentValues values = new ContentValues();
        values.put("favorite", video.favorite);
        database.database.update("VideoTable", values, "ytId = ?", new String[] { video.ytId });
    }

    /** The history number alone, like TrackDao.setHistory, so a play keeps the video's favourite. */
    public void setHistory(VideoObject video) {
        ContentValues values = new ContentValues();
        values.put("history", video.history);
        database.database.update("VideoTable", values, "ytId = ?", new String[] { video.ytId });
    }

    /**
     * The column names here must match the ones getPlaylistVideos reads.
     */
    private static ContentValues values(VideoObject video) {
        ContentValues values = new ContentValues();
        values.put("ytId", video.ytId);
        values.put("name", video.name);
        values.put("author", video.author);
        values.put("image", video.image);
        values.put("duration", video.duration);
        values.put("viewCount", video.view);
        values.put("date", video.datePublish);
        values.put("live", video.live);
        values.put("favorite", video.favorite);
        values.put("history", video.history);
        return values;
    }
}
