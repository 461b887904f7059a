/*
 * Handles the confirm click of a create-playlist dialog. It reads the typed name and refuses a
 * blank or already-present name with a toast. Otherwise it inserts a new playlist and advances a
 * counter kept in preferences, which supplies the id of the next playlist.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galvirio.playervi.model.MyPlayListObject;

public class CreatePlaylistListener implements DialogInterface.OnClickListener {

    public final EditText editText;

    public final Activity activity;

    public final PlaylistDatabase playlistStore;

    public final AppPreferences preferences;

    public final InputMethodManager inputMethodManager;

    public CreatePlaylistListener(EditText editText, Activity activity, PlaylistDatabase playlistStore, AppPreferences appPreferences, InputMethodManager inputMethodManager) {
        this.editText = editText;
        this.activity = activity;
        this.playlistStore = playlistStore;
        this.preferences = appPreferences;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming comes first, so input made only of spaces becomes empty and is refused by the
        // check below.
        String name = this.editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.activity, "Invalid playlist name", Toast.LENGTH_SHORT).show();
            // The error paths close the keyboard through the AppUtils helper. The success path
            // instead uses the injected InputMethodManager with the EditText's window token.
            AppUtils.hideKeyboard(this.activity);
        } else if (this.playlistStore.playlistExists(name)) {
            Toast.makeText(this.activity, "Playlist " + name + " already existed. Please try again", Toast.LENGTH_SHORT).show();
            AppUtils.hideKeyboard(this.activity);
        } else {
            // The id is the current count from preferences, and the count is raised only after the
            // insert. For example, a count of 3 gives this playlist id 3 and leaves 4 for the next
            // one.
            this.playlistStore.insertPlaylist(new MyPlayListObject(this.preferences.getPlaylistCount(), name, "", 0));
            this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            Toast.makeText(this.activity, "Create playlist " + name + " successed", Toast.LENGTH_SHORT).show();
            MiscUtils.sendBroadcastAction("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST", this.activity);
            this.preferences.setPlaylistCount(this.preferences.getPlaylistCount() + 1);
        }
    }
}
