/*
 * Robolectric tests of two MainActivity dialogs. start mimics an app launch and answers the
 * music-service binding with a real service kept in a field. One test passes a semicolon-separated
 * strVersionApp extra and follows the update dialog through to a store intent. The other plays
 * three tracks and picks one from the player's queue dialog.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.ui.HomeActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;

/** The update dialog from the remote version string, and the player queue dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainframeDialogsTest {

    /**
     * Kept so the tests can read playback state such as currentIndex.
     */
    MusicPlayerService service;

    // as the app starts: the launcher creates the database, the main screen binds the music service
    MainActivity start(Intent intent) {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs any work MainActivity posted during setup before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void updateDialogFromVersionString() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Fields are separated by ';'. The second is the package the store link must end with, and
        // the third is the title the dialog shows.
        intent.putExtra("strVersionApp", "1;com.example.other;Other App;Try it;https://img.example/other.png");
        MainActivity main = start(intent);
        // The update dialog fragment appears asynchronously, so the loop polls up to 50 times with
        // a 50 ms sleep and a looper idle each round.
        for (int i = 0; i < 50 && main.getSupportFragmentManager().findFragmentByTag("dialogupdates") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Other App", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        // The positive button must start an activity whose data ends with id= followed by the
        // package from the extra.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith("id=com.example.other"));
    }

    @Test
    public void queueDialogPlaysTappedTrack() {
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ArrayList<TrackObject> tracks = new ArrayList<>();
        for (int i = 0; i < 3; i++) { TrackObject t = new TrackObject(); t.id = "q" + i; t.trackIdNameSite = "q" + i; t.name = "Song " + i; t.siteType = 1; t.urlMp3 = "https://media.example/q" + i + ".mp3"; tracks.add(t); }
        // Playback starts at index 0, so the queue holds all three tracks when the dialog opens.
        AppUtils.playTrackList(main, 0, tracks);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_playlist_player).performClick();
        // The queue dialog is added through the platform FragmentManager, so its pending
        // transaction is run before the dialog is looked up.
        main.getFragmentManager().executePendingTransactions();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Tapping index 2 must move the service to that track and update the player's name text to
        // match.
        shadowOf(list).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, service.currentIndex);
        assertEquals("Song 2", main.nameText.getText().toString());
    }
}
