/*
 * Holds an SQLiteDatabase in a public final field; the Context argument is not kept.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseAccess {
    public final SQLiteDatabase database;

    public DatabaseAccess(SQLiteDatabase database, Context context) {
        this.database = database;
    }
}
