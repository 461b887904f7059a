/*
 * Keeps one SQLiteDatabase handle, set at construction, in a public final field.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder2 {

    public final SQLiteDatabase db;

    public DatabaseHolder2(SQLiteDatabase database) {
        db = database;
    }
}
