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
     * Adds track s to playlist n only when the pair is absent, so repeated calls leave one row.
     * The row is inserted as (n, s) with no column list, so playlistId must be the table's first
     * column and trackId its second.
     */
    public void insertTrack(final int n, final String s) {
        final DatabaseAccess database = this.dao;
        Objects.requireNonNull(database);
        final StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO trackPlaylistTable SELECT ");
        sb.append(n);
        sb.append(", ?");
        sb.append(" WHERE NOT EXISTS(SELECT * FROM ");
        MiscUtils.appendStrings(sb, "trackPlaylistTable", " WHERE ", "playlistId", " = ");
        sb.append(n).append(" AND ").append("trackId").append(" = ?)");
        // the track id is bound as an argument rather than written into the statement
        database.database.execSQL(sb.toString(), new Object[] { String.valueOf(s), String.valueOf(s) });
    }
    
    /**
     * Returns true when at least one matching row exists. The cursor is closed in the finally
     * block even if the query throws.
     */
    public boolean containsTrack(final int n, final String s) {
        final DatabaseAccess a = this.dao;
        Objects.requireNonNull(a);
        Cursor cursor = null;
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            sb.append("trackPlaylistTable");
            sb.append(" WHERE ");
            sb.append("playlistId");
            sb.append(" = ");
            sb.append(n);
            sb.append(" AND ");
            sb.append("trackId");
            sb.append(" = ?");
            cursor = a.database.rawQuery(sb.toString(), new String[] { String.valueOf(s) });
            return cursor != null && cursor.getCount() > 0;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
