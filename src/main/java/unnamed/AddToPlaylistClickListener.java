/*
 * Handles the confirm button of the create-playlist dialog for one track. A blank name or a name
 * the store already has shows a toast and reopens the create dialog for the same track. Otherwise
 * it creates the playlist, adds the track to it, advances the stored playlist counter and
 * broadcasts a refresh of my-playlist screens. The order matters: the counter is read for the new
 * playlist and its track link before it is incremented.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.TrackObject;

public class AddToPlaylistClickListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Activity activity;
    public final TrackObject track;
    public final PlaylistDatabase playlistStore;
    public final AppPreferences preferences;
    public final InputMethodManager inputMethodManager;
    public final PlaylistTrackRepository playlistTrackStore;
    public final TrackDao trackStore;

    public AddToPlaylistClickListener(EditText editText, Activity context, TrackObject trackObject, PlaylistDatabase store, AppPreferences appPreferences, InputMethodManager inputMethodManager, PlaylistTrackRepository repository, TrackDao trackDao) {
        nameInput = editText;
        activity = context;
        track = trackObject;
        playlistStore = store;
        preferences = appPreferences;
        this.inputMethodManager = inputMethodManager;
        playlistTrackStore = repository;
        trackStore = trackDao;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString().trim();
        // The name was trimmed on the line above, so a whitespace-only entry counts as empty here.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "Invalid playlist name", Toast.LENGTH_SHORT).show();
            StringUtils.showCreatePlaylistDialog(activity, track);
        } else if (playlistStore.playlistExists(name)) {
            Toast.makeText(activity, "Playlist " + name + " already existed. Please try again", Toast.LENGTH_SHORT).show();
            StringUtils.showCreatePlaylistDialog(activity, track);
        } else {
            // The current counter value goes to the new playlist and, two steps later, to
            // insertTrack, which ties the track to this playlist. For example, a count of 4 is
            // used for both calls and then stored as 5.
            playlistStore.insertPlaylist(new MyPlayListObject(preferences.getPlaylistCount(), name, track.image, 1));
            inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            playlistTrackStore.insertTrack(preferences.getPlaylistCount(), track.trackIdNameSite);
            // The increment comes after both uses so the next playlist gets a fresh value instead
            // of reusing this one.
            preferences.setPlaylistCount(preferences.getPlaylistCount() + 1);
            Toast.makeText(activity, MiscUtils.appendFourAndReturn(MiscUtils.newBuilderFrom("Add "), track.name, " to Playlist ", name, " successed"), Toast.LENGTH_SHORT).show();
            MiscUtils.sendBroadcastAction("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST", activity);
            // The track record is saved only when trackStore does not already hold its
            // trackIdNameSite.
            if (!trackStore.hasTrack(track.trackIdNameSite)) {
                trackStore.saveTrack(track);
            }
        }
    }
}
