/*
 * Handles the rename dialog's confirm button. It reads the typed name, rejects empty or
 * already-used names with a toast, and otherwise writes the playlist's name, image and count to
 * mPlaylistTable. It then hides the keyboard and broadcasts a refresh action so that playlist
 * screens can reload.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galvirio.playervi.model.MyPlayListObject;

/**
 * Renames a playlist: validates the name, updates the database and broadcasts a refresh.
 */
public class PlaylistRenameListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Context context;
    public final PlaylistDatabase repository;
    public final MyPlayListObject playlist;
    public final InputMethodManager inputManager;

    public PlaylistRenameListener(EditText nameInput, Context context, PlaylistDatabase repository,
                          MyPlayListObject playlist, InputMethodManager inputManager) {
        this.nameInput = nameInput;
        this.context = context;
        this.repository = repository;
        this.playlist = playlist;
        this.inputManager = inputManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = nameInput.getText().toString();
        // TextUtils.isEmpty catches both null and "". A name made only of spaces passes this
        // check.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(context, "Invalid playlist name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Check trùng tên
        if (repository.playlistExists(newName)) {
            // Returns before any field is touched, so the in-memory playlist keeps its old name
            // when the new one is rejected.
            Toast.makeText(context, "Playlist " + newName + " already existed. Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Update name trong DB
        playlist.name = newName;
        SQLiteDatabase db = DatabaseHelper.getDatabase(repository.context);
        ContentValues cv = new ContentValues();
        cv.put("Name", playlist.name);
        cv.put("Image", playlist.image);
        cv.put("countVideo", Integer.valueOf(playlist.countVideo));
        // Matches on playlistId turned into a string. Image and countVideo are written back with
        // their current values, so only Name actually changes.
        db.update("mPlaylistTable", cv, "playlistId = ?", new String[]{String.valueOf(playlist.playlistId)});
        // Hides the keyboard using the input field's window token. This is skipped on either
        // rejection path.
        inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        Intent refreshIntent = new Intent("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST");
        context.sendBroadcast(refreshIntent);
    }
}
