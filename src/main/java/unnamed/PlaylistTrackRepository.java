package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.Objects;

public class PlaylistTrackRepository {
    
    public DatabaseAccess dao;
    
    public PlaylistTrackRepository(final Context context) {
        this.dao = new DatabaseAccess(DatabaseHelper.getDatabase(context), context);
    }
    
    /**
     * Adds the track to the playlist only when the pair is absent, so repeated calls leave one row.
     * The row is inserted with no column list, so playlistId must be the table's first column and
     * trackId its second.
     */
    public void insertTrack(final int playlistId, final String trackId) {
        final DatabaseAccess database = this.dao;
        Objects.requireNonNull(database);
        final StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO trackPlaylistTable SELECT ");
        sb.append(playlistId);
        sb.append(", ?");
        sb.append(" WHERE NOT EXISTS(SELECT * FROM ");
        MiscUtils.appendStrings(sb, "trackPlaylistTable", " WHERE ", "playlistId", " = ");
        sb.append(playlistId).append(" AND ").append("trackId").append(" = ?)");
        // the track id is bound as an argument rather than written into the statement
        database.database.execSQL(sb.toString(), new Object[] { String.valueOf(trackId), String.valueOf(trackId) });
    }
    
    /**
     * Returns true when at least one matching row exists. The cursor is closed in the finally
     * block even if the query throws.
     */
    public boolean containsTrack(final int playlistId, final String trackId) {
        final DatabaseAccess database = this.dao;
        Objects.requireNonNull(database);
        Cursor cursor = null;
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            sb.append("trackPlaylistTable");
            sb.append(" WHERE ");
            sb.append("playlistId");
            sb.append(" = ");
            sb.append(playlistId);
            sb.append(" AND ");
            sb.append("trackId");
            sb.append(" = ?");
            cursor = database.database.rawQuery(sb.toString(), new String[] { String.valueOf(trackId) });
            return cursor != null && cursor.getCount() > 0;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
