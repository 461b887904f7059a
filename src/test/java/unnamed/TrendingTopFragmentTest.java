package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;
import com.squareup.picasso.Picasso;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

/**
 * Trending in mode 2: the saved playlist's page, decoded in the WebView, fills the list; its next
 * pages follow as the list scrolls; a tap plays the whole list from that video.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingTopFragmentTest {

    // Background tasks post their results to the main looper: run it until the list holds n videos
    // and no loading row, scrolling to its end each time as a user does.
    static void scrollUntil(TopFragment top, int n) throws InterruptedException {
        for (int i = 0; i < 200 && !(top.adapter.getItemCount() == n && !top.adapter.videos.contains(null)); i++) {
            if (top.adapter.getItemCount() > 0) top.recyclerView.scrollToPosition(top.adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void showsTheTrendingPlaylistLoadsItsNextPagesAndTapPlaysTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).prefs.edit().putInt("mode", 2).commit();
        // as HomeActivity does at launch
        new DatabaseHelper(app);
        DatabaseHelper.instance.copyDatabaseIfNeeded();
        // what MyApplication does once per process in the app
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final TopFragment top = new TopFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();
        assertEquals(View.VISIBLE, top.progressBar.getVisibility());

        // the stand-in serves the trending playlist four videos a page, twelve in all
        scrollUntil(top, 12);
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
        assertEquals(12, list.size());
        assertEquals(1, play.getIntExtra("videoPosition", -1));
        assertEquals("lofiBeat013", list.get(1).ytId);

        // item menu: a share while the floating player is up first asks it to show; favourite stores it
        new AppPreferences(app).setFloatStatus(2);
        top.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_option).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_share));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("showFloat", 0));
        assertTrue(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)
                .toString().contains("SEND"));
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_add_favorite));
        assertTrue(new VideoStore(app).isFavorite("lofiBeat013"));
    }

    @Test
    public void modeOneEndsInItsErrorPathWithTheEmptyText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).prefs.edit().putInt("mode", 1).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final TopFragment top = new TopFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();
        // the parser API's address is hidden, so its request fails and the list stays empty
        for (int i = 0; i < 100 && top.progressBar.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, top.emptyText.getVisibility());
        assertEquals(0, top.adapter.getItemCount());
    }
}
