/*
 * Reads and writes rows of the mPlaylistTable SQLite table, mapping them to and from
 * MyPlayListObject. Each method gets the database from DatabaseHelper.getDatabase with the stored
 * context, and only the insert is wrapped in DatabaseHelper.beginWrite and endWrite. Update and
 * delete match rows by playlistId, while the existence check matches by Name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvirio.playervi.model.MyPlayListObject;

import java.util.ArrayList;

public class PlaylistDatabase
{

    public Context context;


    public PlaylistDatabase(Context context) {
        this.context = context;
    }

    public boolean playlistExists(String name) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        // Matches the name exactly, and a null cursor counts as zero rows, so the method then
        // returns false.
        Cursor cursor = db.rawQuery("SELECT * FROM mPlaylistTable where Name = ?", new String[]{name});

        int size = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return size > 0;
    }

    public void insertPlaylist(MyPlayListObject playlistObject) {

        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        DatabaseHelper.beginWrite();

        ContentValues newPlaylist = new ContentValues();
        newPlaylist.put("Name", playlistObject.name);
        newPlaylist.put("Image", playlistObject.image);
        newPlaylist.put("playlistId", playlistObject.playlistId);
        newPlaylist.put("countVideo", playlistObject.countVideo);
        newPlaylist.put("type", playlistObject.type);
        newPlaylist.put("playlistYtId", playlistObject.playlistYtId);
        // With CONFLICT_IGNORE, an insert that breaks a table constraint is dropped and the
        // existing row stays unchanged.
        db.insertWithOnConflict("mPlaylistTable", null, newPlaylist, SQLiteDatabase.CONFLICT_IGNORE);

        DatabaseHelper.endWrite();

    }

    /**
     * Writes both the image and the video count to the row with this playlistId; if no row
     * matches, nothing changes.
     */
    public void updatePlaylistCover(MyPlayListObject playlistObject) {

        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        ContentValues newPlaylist = new ContentValues();
        newPlaylist.put("Image", playlistObject.image);
        newPlaylist.put("countVideo", playlistObject.countVideo);
        db.update("mPlaylistTable", newPlaylist, "playlistId = ?", new String[]{String.valueOf(playlistObject.playlistId)});

    }

    public void updatePlaylistImage(MyPlayListObject playlistObject) {

        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        ContentValues newPlaylist = new ContentValues();
        newPlaylist.put("Image", playlistObject.image);
        db.update("mPlaylistTable", newPlaylist, "playlistId = ?", new String[]{String.valueOf(playlistObject.playlistId)});

    }

    public void removePlaylist(MyPlayListObject playlistObject) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        // Only playlistId decides which row goes, so the name plays no part in the delete.
        db.delete("mPlaylistTable", "playlistId = ?", new String[]{String.valueOf(playlistObject.playlistId)});
    }

    // every user playlist, in the order they were made
    public ArrayList<MyPlayListObject> getPlaylists() {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        ArrayList<MyPlayListObject> playlists = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM mPlaylistTable", null);
        try {
            while (cursor.moveToNext()) {
                // Columns are looked up by name for each row, and the constructor takes id, name,
                // image and count, while type and playlistYtId are set afterwards.
                MyPlayListObject playlist = new MyPlayListObject(cursor.getInt(cursor.getColumnIndex("playlistId")),
                        cursor.getString(cursor.getColumnIndex("Name")), cursor.getString(cursor.getColumnIndex("Image")),
                        cursor.getInt(cursor.getColumnIndex("countVideo")));
                playlist.type = cursor.getInt(cursor.getColumnIndex("type"));
                playlist.playlistYtId = cursor.getString(cursor.getColumnIndex("playlistYtId"));
                playlists.add(playlist);
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup or read throws.
            cursor.close();
        }
        return playlists;
    }
}
