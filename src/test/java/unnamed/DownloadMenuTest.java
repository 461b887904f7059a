package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A Jamendo row's Download queues the track once, and the row's menu reads its stored state. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMenuTest {

    // a tap on the row's option button, then Download in its menu
    static String download(SearchFragment4 search) {
        search.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.menu_download).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_download));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadQueuesTheTrackOnceAndTheMenuReadsTheStoredStatus() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // as HomeActivity does at launch
        new DatabaseHelper(app);
        DatabaseHelper.instance.copyDatabaseIfNeeded();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        SearchFragment4 search = new SearchFragment4();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        search.search("harbour");
        for (int i = 0; i < 200 && search.adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        TrackObject track = search.adapter.tracks.get(0);

        assertEquals("Added Track to download list", download(search));
        TrackDao dao = new TrackDao(app);
        assertEquals(1, dao.getTrack(track.trackIdNameSite).status);
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("action.music.podcast.INTENT_LOAD_STATUS_SAVE_FILE", sent.getAction());

        // a new list from the next search holds a fresh copy: the menu reads the stored row
        ArrayList<TrackObject> first = search.adapter.tracks;
        search.search("harbour");
        for (int i = 0; i < 200 && search.adapter.tracks == first; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Track is downloading", download(search));
        // as the download thread leaves a saved track
        TrackObject saved = dao.getTrack(track.trackIdNameSite);
        saved.status = 3;
        saved.path = "/sdcard/MusicMp3/" + track.trackIdNameSite + ".mp3";
        dao.setStatusAndPath(saved);
        assertEquals("Track downloaded", download(search));
    }
}
