/*
 * Holds one SQLiteDatabase handle in a public final field set by the constructor.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder {
    public final SQLiteDatabase db;

    public DatabaseHolder(SQLiteDatabase db, Context context) {
        this.db = db;
    }
}
