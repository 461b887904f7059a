/*
 * End-to-end Robolectric test of track downloads against StubServer. A search fills the adapter
 * with two tracks, a third row pointing at a missing file is added, and Download is picked on all
 * three rows. The test then polls TrackDao for each track's status and compares each saved file
 * byte for byte with the server's copy. Finally it checks the menu on an already saved track and
 * plays one from its path through the bound MusicPlayerService.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.ui.HomeActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import unnamed.AppUtils;
import unnamed.SearchFragment4;
import unnamed.TrackDao;

/**
 * Download from a Jamendo search: the row menu queues the track, MainActivity's download thread
 * saves it under MusicMp3/ with the server's bytes, and a saved track plays from its file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTracksTest {

    /**
     * Polls up to 300 times. Each round advances the main looper by 50 ms of fake time and sleeps
     * 20 ms of real time so background threads can progress. It returns quietly on timeout,
     * leaving the caller's assertions to report the failure.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    // opens the row's menu as a tap on its option button does and picks Download
    static void download(SearchFragment4 search, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // on-screen positions can be used.
        search.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertTrue(menu.findItem(R.id.menu_download).isVisible());
        // The shadow's listener is called directly, the same call a real tap on the menu item
        // makes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menu_download));
    }

    @Test
    public void downloadSavesTheTracksAndAFailingUrlEndsWithStatus4() throws Exception {
        // The server must be up before search runs, because both the search results and the mp3
        // URLs are fetched from it.
        StubServer.start();
        // the launcher creates the database, then the main screen binds the music service
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Binding to MusicPlayerService is answered with this instance's binder, so later playback
        // drives this service and its mediaPlayer can be inspected.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment4 search = new SearchFragment4();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        search.search("rock");
        // Waits for the background search to finish. The expected count of 2 is what the server
        // returns for this query.
        idleUntil(() -> search.adapter.getItemCount() == 2);
        ArrayList<TrackObject> found = search.adapter.tracks;
        assertEquals(2, found.size());
        // a third row whose file is gone from the server
        TrackObject gone = new TrackObject();
        gone.name = "Gone";
        // Worked example: if trackId is 12 and urlMp3 ends in /12.mp3, the new row points at
        // /999.mp3 on the same server. This relies on urlMp3 containing /trackId.mp3.
        gone.urlMp3 = found.get(0).urlMp3.replace("/" + found.get(0).trackId + ".mp3", "/999.mp3");
        gone.trackIdNameSite = "999";
        found.add(gone);
        // Adding to the adapter's own list and notifying it creates row 2, so its menu can be
        // opened like the others.
        search.adapter.notifyDataSetChanged();
        // Idling lets RecyclerView lay out the new row before its view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // queued before the main looper delivers the first broadcast: one thread takes all three
        for (int i = 0; i < 3; i++) download(search, i);
        TrackDao dao = new TrackDao(main);
        // Status 1 is already stored right after the menu action, with no looper idle, so it is
        // written synchronously when the download is queued.
        assertEquals(1, dao.getTrack("999").status);
        // The test waits for status 3 on both saved tracks and status 4 on the missing file.
        idleUntil(() -> dao.getTrack(found.get(0).trackIdNameSite).status == 3
                && dao.getTrack(found.get(1).trackIdNameSite).status == 3 && dao.getTrack("999").status == 4);

        // Saved files are named by trackId, not trackIdNameSite, and sit in MusicMp3 under
        // external storage.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "MusicMp3");
        for (int i = 0; i < 2; i++) {
            TrackObject saved = dao.getTrack(found.get(i).trackIdNameSite);
            assertEquals(3, saved.status);
            assertEquals(new File(folder, found.get(i).trackId + ".mp3").getAbsolutePath(), saved.path);
            // The bytes fetched again from the server must equal the saved file exactly.
            try (InputStream in = new URL(found.get(i).urlMp3).openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(saved.path).toPath()));
            }
        }
        assertEquals(4, dao.getTrack("999").status);
        // The failed download leaves no file behind under its name.
        assertFalse(new File(folder, "999.mp3").exists());

        // the list's menu now reads the stored copy
        search.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_download));
        assertEquals("Track downloaded", ShadowToast.getTextOfLatestToast());

        // a saved track plays from its file
        TrackObject saved = dao.getTrack(found.get(1).trackIdNameSite);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here the duration is 1000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ArrayList<TrackObject> list = new ArrayList<>();
        list.add(saved);
        AppUtils.playTrackList(main, 0, list);
        shadowOf(Looper.getMainLooper()).idle();
        // The player's data source is the saved file path, which shows playback used the file and
        // not urlMp3.
        assertEquals(DataSource.toDataSource(saved.path), shadowOf(service.mediaPlayer).getDataSource());
    }
}
