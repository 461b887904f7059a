/*
 * Checks the SQLite-backed stores against the database file that DatabaseHelper copies into place
 * before every test. TrackDao and PlaylistTrackRepository handle tracks, and VideoStore,
 * PlaylistDatabase and CreatePlaylistListener handle videos and playlists. Each test writes
 * through one store and reads back through another. The assertions therefore check that the stores
 * agree on the keys (trackIdNameSite, ytId, playlist ids) and on which columns survive a later,
 * partial write.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The stores write to and read back from the DataOLDB.db copied from the assets (real SQLite). */
@RunWith(RobolectricTestRunner.class)
public class ModelsDatabaseTest {
    /**
     * Application context handed to every store, refreshed before each test.
     */
    private Context context;

    @Before
    public void createDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // as HomeActivity does at launch
        new DatabaseHelper(context);
        // Called on DatabaseHelper.instance straight after constructing the helper, so these two
        // lines must stay in this order; without the copy the stores would have no tables to read.
        DatabaseHelper.instance.copyDatabaseIfNeeded();
    }

    @Test
    public void trackFavoriteHistoryAndPlaylistReadBack() {
        TrackDao dao = new TrackDao(context);
        TrackObject track = new TrackObject();
        track.name = "Song";
        track.trackId = 7;
        track.trackIdNameSite = "7_jamendo";
        track.favorite = 3;
        // saveTrack stores favorite 3, then setHistory writes history 5 under the same key; the
        // reads below expect both values to be kept.
        dao.saveTrack(track);
        track.history = 5;
        dao.setHistory(track);
        // saving a known track again keeps its stored favourite and history
        TrackObject again = new TrackObject();
        again.trackIdNameSite = "7_jamendo";
        // again carries only the key, so reading 3 and 5 back later shows that this save left the
        // existing favourite and history columns alone.
        dao.saveTrack(again);

        PlaylistTrackRepository repository = new PlaylistTrackRepository(context);
        repository.insertTrack(1, "7_jamendo");
        // The duplicate insert for playlist 1 must not add a second row: getPlaylistTracks(1) is
        // expected to return exactly one track.
        repository.insertTrack(1, "7_jamendo");
        ArrayList<TrackObject> tracks = dao.getPlaylistTracks(1);
        assertEquals(1, tracks.size());
        assertEquals("Song", tracks.get(0).name);
        assertEquals(3, tracks.get(0).favorite);
        assertEquals(5, tracks.get(0).history);
        // playlistId is not set on the saved TrackObject, so the 1 read here comes from the
        // playlist row.
        assertEquals(1, tracks.get(0).playlistId);

        track.favorite = 0;
        // Writing favorite 0 clears the flag, while getTrack below shows the track row itself
        // remains.
        dao.setFavorite(track);
        assertFalse(dao.isFavorite("7_jamendo"));
        assertEquals("Song", dao.getTrack("7_jamendo").name);
    }

    @Test
    public void playlistTrackKeepsItsOwnTrackId() {
        // a key that does not start with the track's id, unlike the searches' keys
        TrackObject track = new TrackObject();
        track.trackId = 42;
        // The key has the id at its end, so the assertion shows the playlist read returns the
        // stored trackId column (42) rather than parsing it from the key.
        track.trackIdNameSite = "song_42";
        TrackDao dao = new TrackDao(context);
        dao.saveTrack(track);
        new PlaylistTrackRepository(context).insertTrack(2, "song_42");
        assertEquals(42, dao.getPlaylistTracks(2).get(0).trackId);
    }

    @Test
    public void videoAndPlaylistReadBack() {
        VideoStore store = new VideoStore(context);
        VideoObject video = new VideoObject();
        video.ytId = "abc";
        video.name = "Clip";
        // 12345678901 is above the int maximum of 2147483647, so reading it back unchanged shows
        // the view count is stored and read as a long.
        video.view = 12345678901L;
        store.addVideo(video);
        assertTrue(store.hasVideo("abc"));
        // A freshly added video has favorite 0 and is not a favourite until update writes favorite
        // 2.
        assertFalse(store.isFavorite("abc"));
        video.favorite = 2;
        store.update(video);
        assertTrue(store.isFavorite("abc"));
        // a play records history from a fresh list's copy (favorite 0): the favourite stays
        VideoObject played = new VideoObject();
        played.ytId = "abc";
        played.history = 7;
        // played carries only ytId and history 7; isFavorite staying true shows setHistory writes
        // the history without copying the zero favourite over the stored 2.
        store.setHistory(played);
        assertTrue(store.isFavorite("abc"));

        // the create-playlist dialog's OK: the second tap with the same name adds nothing
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText name = new EditText(activity);
        // The padded text is read back as "Mine" below, so the listener trims the name before
        // saving.
        name.setText(" Mine ");
        PlaylistDatabase playlists = new PlaylistDatabase(activity);
        CreatePlaylistListener create = new CreatePlaylistListener(name, activity, playlists, new AppPreferences(activity),
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        create.onClick(null, 0);
        // The second click uses the same name, and the count of 1 below shows it was refused.
        create.onClick(null, 0);
        assertEquals(1, playlists.getPlaylists().size());
        MyPlayListObject mine = playlists.getPlaylists().get(0);
        // In the freshly copied database the first playlist gets id 1, which the raw joinTable row
        // below depends on.
        assertEquals(1, mine.playlistId);

        // no app code writes joinTable yet (StringUtils.addVideoToPlaylist is missing)
        DatabaseHelper.getDatabase(context).execSQL("INSERT INTO joinTable VALUES (1, ?)", new Object[] { "abc" });
        // The object carries an empty name, yet "Mine" is read back below, so only the cover image
        // is written here.
        playlists.updatePlaylistCover(new MyPlayListObject(1, "", "http://img", 1));
        ArrayList<VideoObject> videos = store.getPlaylistVideos(1);
        assertEquals(1, videos.size());
        assertEquals("Clip", videos.get(0).name);
        assertEquals(12345678901L, videos.get(0).view);
        assertEquals(1, videos.get(0).myPlaylistId);
        mine = playlists.getPlaylists().get(0);
        assertEquals("Mine", mine.name);
        assertEquals("http://img", mine.image);
        // countVideo of 1 matches the single joinTable row inserted above.
        assertEquals(1, mine.countVideo);

        playlists.removePlaylist(mine);
        // After removal the name is free again, so playlistExists returns false.
        assertFalse(playlists.playlistExists("Mine"));
    }
}
