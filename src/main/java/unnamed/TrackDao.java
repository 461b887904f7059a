/*
 * Reads and writes TrackTable rows, keyed by the trackIdNameSite text, through a DatabaseAccess
 * wrapper built on the DatabaseHelper database. Lookups return a boolean, or TrackObject values
 * filled column by column from a cursor, and every cursor is closed in a finally block. Writes
 * either insert a whole track, leaving an existing conflicting row untouched, or update one or two
 * columns of the rows that match trackIdNameSite. Playlist contents come from an inner join with
 * trackPlaylistTable.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;

public class TrackDao {
    /**
     * Every query, insert and update here runs on this wrapper's database field, while saveTrack's
     * transaction calls go to DatabaseHelper.database instead.
     */
    public DatabaseAccess database;

    public TrackDao(Context context) {
        database = new DatabaseAccess(DatabaseHelper.getDatabase(context), context);
    }

    /**
     * Returns true when at least one row has this key. String.valueOf turns a null key into the
     * text "null", so a null key matches only a row stored with that text.
     */
    public boolean hasTrack(String trackIdNameSite) {
        Cursor cursor = null;
        try {
            cursor = database.database.rawQuery("SELECT * FROM TrackTable where trackIdNameSite = ?", new String[] { String.valueOf(trackIdNameSite) });
            if(cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    public ArrayList<TrackObject> getPlaylistTracks(int playlistID) {
        Cursor c = null;
        ArrayList<TrackObject> trackObjects = new ArrayList<>();
        try {
            // playlistID is an int, so concatenating it gives a plain number in the SQL, and the
            // inner join keeps only tracks that have a trackPlaylistTable row for that playlist.
            c = database.database.rawQuery(
                    "SELECT TrackTable.*, trackPlaylistTable.playlistId FROM TrackTable inner join trackPlaylistTable ON TrackTable.trackIdNameSite = trackPlaylistTable.trackId where trackPlaylistTable.playlistId = " + playlistID
                    , null);

            // An empty result skips the loop and returns an empty list, never null.
            if (c.moveToFirst()) {
                do {
                    TrackObject track = new TrackObject();
                    track.name = c.getString(c.getColumnIndex("name"));
                    track.image = c.getString(c.getColumnIndex("image"));
                    track.description = c.getString(c.getColumnIndex("description"));
                    track.author = c.getString(c.getColumnIndex("author"));
                    track.trackId = c.getInt(c.getColumnIndex("trackId"));
                    track.urlMp3 = c.getString(c.getColumnIndex("urlMp3"));
                    track.siteType = c.getInt(c.getColumnIndex("siteType"));
                    track.artistId = c.getInt(c.getColumnIndex("artistId"));
                    track.favorite = c.getInt(c.getColumnIndex("favorite"));
                    track.history = c.getInt(c.getColumnIndex("history"));
                    track.path = c.getString(c.getColumnIndex("path"));
                    track.status = c.getInt(c.getColumnIndex("status"));
                    // playlistId is read from the joined trackPlaylistTable column, and getTrack
                    // does not read it, so tracks from getTrack leave it unset.
                    track.playlistId = c.getInt(c.getColumnIndex("playlistId"));
                    track.trackIdNameSite = c.getString(c.getColumnIndex("trackIdNameSite"));
                    trackObjects.add(track);
                } while (c.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if(c != null) {
                c.close();
            }
        }
        // Any exception, even one part way through the rows, is swallowed, so the list may hold
        // only the tracks read before it.
        return trackObjects;
    }

    /**
     * Works like hasTrack but counts only rows whose favorite value is above zero, so a zero or
     * negative favorite returns false.
     */
    public boolean isFavorite(String trackIdNameSite) {
        Cursor cursor = null;
        try {
            cursor = database.database.rawQuery("SELECT * FROM TrackTable where trackIdNameSite = ? and favorite > 0", new String[] { String.valueOf(trackIdNameSite) });
            if(cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Matches trackIdNameSite, the key its callers pass after hasTrack. With no matching row, or on
     * any exception, returns a new TrackObject with default fields rather than null.
     */
    public TrackObject getTrack(String trackIdNameSite) {
        Cursor c = null;
        TrackObject track = new TrackObject();
        try {
            c = database.database.rawQuery(
                    "SELECT * FROM TrackTable where trackIdNameSite = ?"
                    , new String[] { trackIdNameSite });

            // Only the first matching row is copied, and any later rows with the same key are
            // ignored.
            if (c.moveToFirst()) {
                track.name = c.getString(c.getColumnIndex("name"));
                track.image = c.getString(c.getColumnIndex("image"));
                track.description = c.getString(c.getColumnIndex("description"));
                track.author = c.getString(c.getColumnIndex("author"));
                track.trackId = c.getInt(c.getColumnIndex("trackId"));
                track.urlMp3 = c.getString(c.getColumnIndex("urlMp3"));
                track.siteType = c.getInt(c.getColumnIndex("siteType"));
                track.artistId = c.getInt(c.getColumnIndex("artistId"));
                track.favorite = c.getInt(c.getColumnIndex("favorite"));
                track.history = c.getInt(c.getColumnIndex("history"));
                track.path = c.getString(c.getColumnIndex("path"));
                track.status = c.getInt(c.getColumnIndex("status"));
                track.trackIdNameSite = c.getString(c.getColumnIndex("trackIdNameSite"));
            }
        } catch (Exception e) {

        } finally {
            if(c != null) {
                c.close();
            }
        }

        return track;
    }

    /**
     * Inserts every field of the track, including id, as a new TrackTable row.
     */
    public void saveTrack(TrackObject track) {

        // The transaction is opened and closed only while the shared DatabaseHelper handle is open.
        // Otherwise the insert runs without one.
        if(DatabaseHelper.database != null && DatabaseHelper.database.isOpen()) {
            DatabaseHelper.database.beginTransaction();
        }
        ContentValues values = new ContentValues();
        values.put("id", track.id);
        values.put("name", track.name);
        values.put("image", track.image);
        values.put("description", track.description);
        values.put("author", track.author);
        values.put("trackId", track.trackId);
        values.put("urlMp3", track.urlMp3);
        values.put("siteType", track.siteType);
        values.put("artistId", track.artistId);
        values.put("favorite", track.favorite);
        values.put("history", track.history);
        values.put("path", track.path);
        values.put("status", track.status);
        values.put("trackIdNameSite", track.trackIdNameSite);

        // With CONFLICT_IGNORE, a row that breaks a uniqueness constraint is skipped without an
        // error and the existing row keeps its old values; the insert's result is not checked.
        database.database.insertWithOnConflict("TrackTable", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        if(DatabaseHelper.database != null && DatabaseHelper.database.isOpen()) {
            DatabaseHelper.database.setTransactionSuccessful();
            DatabaseHelper.database.endTransaction();
        }

    }

    /**
     * Writes only the favorite column to every row matching trackIdNameSite; with no match,
     * nothing changes and no error is raised.
     */
    public void setFavorite(TrackObject trackObject) {
        ContentValues values = new ContentValues();
        values.put("favorite", trackObject.favorite);
        database.database.update("TrackTable", values, "trackIdNameSite = ?", new String[] { String.valueOf(trackObject.trackIdNameSite)});
    }

    /**
     * Follows the same pattern as setFavorite, for the history column.
     */
    public void setHistory(TrackObject trackObject) {
        ContentValues values = new ContentValues();
        values.put("history", trackObject.history);
        database.database.update("TrackTable", values, "trackIdNameSite = ?", new String[] { String.valueOf(trackObject.trackIdNameSite)});
    }

    /**
     * Follows the same pattern, for the status column alone.
     */
    public void setStatus(TrackObject trackObject) {
        ContentValues values = new ContentValues();
        values.put("status", trackObject.status);
        database.database.update("TrackTable", values, "trackIdNameSite = ?", new String[] { String.valueOf(trackObject.trackIdNameSite)});
    }

    /**
     * Writes status and path in one update call, so both change in the same statement.
     */
    public void setStatusAndPath(TrackObject trackObject) {
        ContentValues values = new ContentValues();
        values.put("status", trackObject.status);
        values.put("path", trackObject.path);
        database.database.update("TrackTable", values, "trackIdNameSite = ?", new String[] { String.valueOf(trackObject.trackIdNameSite)});
    }

}
