/*
 * Drives MainActivity's search bar and search tabs in mode 2 against StubServer. openSearchTab
 * repeats the app's start-up and leaves the Search tab in view, while submit and tap feed in input
 * the way a user would. marked reads which rows show the playing indicator. Asynchronous loads are
 * awaited with SearchTabsTest.until or with polling loops.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;
import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.ui.HomeActivity;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * The search bar of the main screen: typing shows the clear button and the stored names that
 * match as suggestions, the keyboard's search action runs the query in the search tab, and the
 * back key closes the search. The search tab's labels and a detail screen's back button lie above
 * the bar for a tap, and a track list marks the playing track alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOverlayTest {

    // as the app starts: the launcher creates the database, the main screen binds the music
    // service; then a tap on the Search tab, whose pager scrolls there on each frame's computeScroll
    static MainActivity openSearchTab(int showSiteMp3) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The values are committed before any activity starts so they are read at creation; the
        // three tests pass 0, 1 or 2, and the tab at index 1 then holds a different fragment.
        new AppPreferences(app).prefs.edit().putInt("mode", 2).putInt("KEY_SHOW_SITE_MP3", showSiteMp3).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Registers the created service's binder, so MainActivity's bindService connects to this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers the service connection and any pending posts before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_bottom_search).performClick();
        // 100 frames of 16 ms each; computeScroll is called by hand because nothing draws, so the
        // pager's scroll would not advance otherwise.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.viewPager.computeScroll();
        }
        return main;
    }

    static void submit(MainActivity main, String query) {
        main.searchEditText.requestFocus();
        main.searchEditText.setText(query);
        main.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typedQueryIsSubmittedToTheSearchTabAndBackClosesIt() throws Exception {
        MainActivity main = openSearchTab(1);
        VideoObject seen = new VideoObject();
        seen.ytId = "jazzPiano01";
        seen.name = "Morning Jazz Piano";
        // A stored video whose name matches "jazz" and must appear as the first suggestion.
        new VideoStore(main).addVideo(seen);

        main.searchEditText.requestFocus();
        main.searchEditText.setText("jazz");
        // searchQuery follows the text at once, with no looper idle needed.
        assertEquals("jazz", main.searchQuery);
        assertEquals(View.VISIBLE, main.clearButton.getVisibility());
        // Polls for up to 100 rounds, advancing the looper 50 ms and sleeping 20 ms each, until
        // background suggestions arrive.
        for (int i = 0; i < 100 && main.suggestionsAdapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("Morning Jazz Piano", main.suggestionsAdapter.items.get(0).value);

        main.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final VideoSearchFragment youtube = main.searchFragment.youtubeFragment;
        SearchTabsTest.until(() -> youtube.videoAdapter.getItemCount() > 0, null);
        // Submitting the query empties the suggestion list.
        assertEquals(0, main.suggestionsAdapter.getItemCount());

        main.onBackPressed();
        // Back clears the query and hides the search view.
        assertEquals("", main.searchQuery);
        assertEquals(View.GONE, main.searchFragment.searchView.getVisibility());
    }

    // a finger's tap at the middle of the view, through the window, so that what lies on top takes it
    static void tap(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Window coordinates of the view's centre, so the root view's hit test picks whatever is
        // drawn on top there.
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down 50 ms later at the same point, which makes a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String marked(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // Rows without a holder are skipped, so only laid-out rows can be reported as marked.
            if (row != null && row.itemView.findViewById(R.id.imageAnim).getVisibility() == View.VISIBLE) rows.append(i);
        }
        return rows.toString();
    }

    @Test
    public void tabLabelsTakeATapAndThePlayingTrackAloneIsMarked() throws Exception {
        MainActivity main = openSearchTab(2);
        submit(main, "rock");
        SearchFragment3 search = main.searchFragment;
        tap(search.tabLayout.getTabAt(1).view);
        assertEquals(1, search.viewPager.getCurrentItem());
        final SearchFragment4 jamendo = search.jamendoFragment;
        SearchTabsTest.until(() -> jamendo.adapter.getItemCount() > 1, null);
        for (TrackObject t : jamendo.adapter.tracks) {
            // Each track's URL gets a 180000 ms media entry so the player can prepare it when
            // played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.urlMp3), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No row is marked before anything plays.
        assertEquals("", marked(jamendo.recyclerView));

        jamendo.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping row 0 marks only that row, and btn_next then moves the mark to row 1.
        assertEquals("0", marked(jamendo.recyclerView));
        main.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", marked(jamendo.recyclerView));

        // with music playing, back (after closing the search) sends the app to the home screen
        main.onBackPressed();
        main.onBackPressed();
        // No dialog is shown, and the next activity started is the home screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aPlaylistFoundBySearchShowsItsBackButtonAboveTheBar() throws Exception {
        MainActivity main = openSearchTab(0);
        submit(main, "jazz");
        SearchFragment3 search = main.searchFragment;
        tap(search.tabLayout.getTabAt(1).view);
        final PlaylistSearchFragment playlists = search.playlistFragment;
        // Also waits for the progress bar to hide, so the load has finished before the first row
        // is tapped.
        SearchTabsTest.until(() -> playlists.adapter.getItemCount() > 0 && playlists.progressBar.getVisibility() == View.GONE, null);
        playlists.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.playlistFragment.isVisible());
        tap(main.playlistFragment.getView().findViewById(R.id.btn_back));
        // The back button removes the playlist screen, and the query text "jazz" is still in the
        // bar.
        assertFalse(main.playlistFragment.isAdded());
        assertEquals("jazz", main.searchEditText.getText().toString());
    }
}
