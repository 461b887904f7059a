/*
 * Opens the SQLite file DataOLDB.db through SQLiteOpenHelper, and copies an asset of the same name
 * onto the database path when that file is absent. The constructor records the path and stores
 * itself in the static instance. getDatabase reuses that helper and keeps its writable handle in
 * the static database field, which beginWrite and endWrite then use, so getDatabase must be called
 * before either of them. onCreate and onUpgrade are empty, so this helper creates no tables
 * itself.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "DataOLDB.db";
    private static final int DATABASE_VERSION = 2;
    /**
     * Static and written by every constructor; it stays empty until the first helper is built.
     */
    public static String databasePath = "";
    public final Context context;
    // the last helper made; HomeActivity makes it before copying the asset
    public static DatabaseHelper instance;
    // the handle getDatabase returned last
    public static SQLiteDatabase database;

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        databasePath = context.getDatabasePath(DATABASE_NAME).getPath();
        this.context = context;
        instance = this;
    }

    // the database of the last helper made; the helper keeps it open, so every store shares one handle
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // The constructor assigns instance itself, so the new object does not need to be kept
        // here.
        if (instance == null) {
            new DatabaseHelper(context.getApplicationContext());
        }
        database = instance.getWritableDatabase();
        return database;
    }

    public static void beginWrite() {
        database.beginTransaction();
    }

    public static void endWrite() {
        // Marking the transaction successful before ending it makes endTransaction commit the
        // writes begun by beginWrite on the same handle.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    // copies the bundled database from the assets when it does not exist yet
    public void copyDatabaseIfNeeded() throws IOException {
        if (!new File(databasePath).exists()) {
            // Opening the database first makes SQLiteOpenHelper create the file and its directory,
            // so the FileOutputStream below has a folder to write into; the copy then overwrites
            // that file.
            getReadableDatabase();
            InputStream input = this.context.getAssets().open(DATABASE_NAME);
            OutputStream fileOutputStream = new FileOutputStream(databasePath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                // read returns -1 at end of stream, so any count that is not positive ends the
                // copy.
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.flush();
                    input.close();
                    fileOutputStream.close();
                    // Closes the handle opened above, so the next open reads the copied file and
                    // not the one created before the copy.
                    close();
                    return;
                }
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public synchronized void close() {
        // Frees memory that SQLite can release before the helper closes its database.
        SQLiteDatabase.releaseMemory();
        super.close();
    }
}
