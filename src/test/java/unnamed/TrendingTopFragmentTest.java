/*
 * Builds the app's real start-up chain under Robolectric against StubServer and checks
 * MainActivity's Trending list. start writes the mode, runs HomeActivity once, binds
 * MusicPlayerService by hand and returns MainActivity's trendingFragment, keeping app and main for
 * the assertions. Both tests advance the main looper in 50 ms steps while sleeping as long in real
 * time, so answers from StubServer's threads get delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;
import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.ui.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

/**
 * The Trending tab in mode 2: the saved playlist's page, decoded in the WebView, fills the list;
 * its next pages follow as the list scrolls; a tap plays the whole list from that video; the item
 * menu shares and keeps favourites. Mode 1's hidden parser API ends in the empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingTopFragmentTest {
    Application app;
    MainActivity main;

    /**
     * The steps keep this order: the mode is committed before any activity is built, and the
     * service is registered with Robolectric before MainActivity is built and binds to it.
     */
    TopFragment start(int mode) throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).prefs.edit().putInt("mode", mode).commit();
        // as the app starts: the launcher creates the database, the main screen binds the music service
        Robolectric.buildActivity(HomeActivity.class).setup();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Robolectric hands this binder to any bindService call for the MusicPlayerService
        // component, so MainActivity connects to the service created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main.trendingFragment;
    }

    // Background tasks post their results to the main looper: run it until the list holds n videos
    // and no loading row, scrolling to its end each time as a user does.
    static void scrollUntil(TopFragment top, int n) throws InterruptedException {
        // Unlike until in SearchTabsTest, this never asserts: after 200 rounds, about 10 s, it
        // returns, and the caller's own checks report a short list.
        for (int i = 0; i < 200 && !(top.adapter.getItemCount() == n && !top.adapter.videos.contains(null)); i++) {
            if (top.adapter.getItemCount() > 0) top.recyclerView.scrollToPosition(top.adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void showsTheTrendingPlaylistLoadsItsNextPagesAndTapPlaysTheList() throws Exception {
        final TopFragment top = start(2);

        // the stand-in serves the trending playlist four videos a page, twelve in all
        scrollUntil(top, 12);
        // The ids come in the playlist's stored order from StubServer's data, because
        // playlistVideos serves videoIds unsorted, page after page.
        assertEquals(View.GONE, top.progressBar.getVisibility());
        List<String> ids = new ArrayList<>();
        for (VideoObject v : top.adapter.videos) ids.add(v.ytId);
        assertEquals("[rockLive006, lofiBeat013, cookBrea010, jazzVoc0005, cookPast009, lofiRain014, "
                + "jazzSax0002, rockGuit007, jazzTrio003, travLake011, rockDrum008, travCity012]", ids.toString());

        top.recyclerView.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        top.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent play = null;
        for (Intent i : sent) {
            if ("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(i.getAction())) play = i;
        }
        ArrayList<VideoObject> list = play.getParcelableArrayListExtra("videoLists");
        // The tap sends all twelve loaded videos, not only the page the row is on, and position 1
        // points at lofiBeat013.
        assertEquals(12, list.size());
        assertEquals(1, play.getIntExtra("videoPosition", -1));
        assertEquals("lofiBeat013", list.get(1).ytId);

        // item menu: a share while the floating player is up first asks it to show; favourite stores it
        new AppPreferences(app).setFloatStatus(2);
        top.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_option).performClick();
        // The menu item is chosen by calling the listener that the latest PopupMenu holds with
        // that item, as a tap on it would.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_share));
        sent = shadowOf(app).getBroadcastIntents();
        // This reads the very last broadcast, so the share's showFloat broadcast must be the final
        // one sent.
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("showFloat", 0));
        // The started activity is a chooser whose EXTRA_INTENT holds the SEND intent, matched here
        // through its toString.
        assertTrue(shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)
                .toString().contains("SEND"));
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_add_favorite));
        // A new VideoStore is asked, so the favourite is read back apart from the fragment's own
        // objects.
        assertTrue(new VideoStore(app).isFavorite("lofiBeat013"));
    }

    @Test
    public void modeOneEndsInItsErrorPathWithTheEmptyText() throws Exception {
        TopFragment top = start(1);
        // the parser API's address is hidden, so its request fails and the list stays empty
        for (int i = 0; i < 100 && top.progressBar.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, top.emptyText.getVisibility());
        assertEquals(0, top.adapter.getItemCount());
    }
}
