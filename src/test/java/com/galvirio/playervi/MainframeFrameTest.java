/*
 * Drives the main screen under Robolectric the way a user would and checks its frame: tabs, drawer
 * rows, and what back does in each state. Every test begins with start(), which runs the launcher
 * once so the database exists, creates the music service by hand and registers its binder, then
 * idles the main looper so work posted during setup has run. clickRow lays out a list before
 * clicking one of its rows, and settle pumps the sliding panel frame by frame. Back is checked in
 * order: open panel, then an open detail screen or search, and only then the exit dialog.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.ui.HomeActivity;
import com.galvirio.playervi.ui.ThemeActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's frame: tabs, drawer rows, back order and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainframeFrameTest {

    /**
     * The binder is registered before MainActivity is set up, so the bind made during the screen's
     * setup finds the service; built in the other order, the screen would get no connection.
     */
    static MainActivity start() {
        // as the app starts: the launcher creates the database, the main screen binds the music service
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Robolectric creates no service on bindService by itself, so this mapping returns the
        // binder from the service's own onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted, such as the service connection, before any test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void clickRow(MainActivity main, int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // A RecyclerView makes view holders only when laid out: measuring with 0, 0 specs and
        // laying out at 600 x 2000 creates holders for the first rows, so the small positions the
        // tests pass are found; a position outside that area gives null and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the panel slides by its drag helper, which moves on each frame's computeScroll
    static void settle(MainActivity main) {
        // 100 frames of 16 ms give about 1.6 s of clock, and each computeScroll moves the drag
        // helper one step, so the panel ends in its final state.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            main.slidingPanel.computeScroll();
        }
    }

    @Test
    public void createdAndResumedScreenHearsABroadcastOnce() {
        MainActivity main = start();
        int heard = 0;
        // Counts how often the screen's own receiver is registered for this action; a screen that
        // registered it in both creation and resume would give 2.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("action.videotube.podcast.INTENT_CHANGE_FULL_SCREEN"))) {
            if (r == main.receiver) heard++;
        }
        assertEquals(1, heard);
    }

    @Test
    public void bottomMenuAndSwipeSwitchTabs() {
        MainActivity main = start();
        main.findViewById(R.id.ll_bottom_more).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.moreLabel.isSelected());
        main.findViewById(R.id.ll_bottom_search).performClick();
        assertEquals(View.VISIBLE, main.floatingSearchView.getVisibility());
        // a swipe moves the pager; the listener follows with the bottom menu
        main.viewPager.setCurrentItem(0);
        assertEquals(0, main.currentTab);
        assertTrue(main.podcastLabel.isSelected());
        // The floating search shows only while the search tab is current; the swipe to tab 0 hides
        // it again.
        assertEquals(View.GONE, main.floatingSearchView.getVisibility());
    }

    @Test
    public void drawerRowsDoTheirJobs() {
        MainActivity main = start();
        assertTrue(((TextView) main.findViewById(R.id.txt_version_app)).getText().toString().startsWith("Version "));
        // Each getNextStartedActivity call takes the intent off the queue, so each check sees only
        // the activity started by the click just before it.
        clickRow(main, R.id.recycler_view_setting, 0);
        assertEquals(ThemeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickRow(main, R.id.recycler_view_setting, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickRow(main, R.id.recycler_view_setting, 2);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        clickRow(main, R.id.recycler_view_about, 1);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        clickRow(main, R.id.recycler_view_about, 2);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        clickRow(main, R.id.recycler_view_about, 4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesPanelThenAsksToExit() {
        MainActivity main = start();
        // setPanelState only starts the slide; without settle the state would still read as in
        // motion.
        main.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(main);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, main.slidingPanel.getPanelState());
        // With the panel open, the first back only collapses it; the second, with nothing open,
        // shows the exit dialog.
        main.onBackPressed();
        settle(main);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, main.slidingPanel.getPanelState());
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The positive button confirms the exit, and the idle lets the finish run.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesDetailScreenAndSearchBeforeExit() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.ll_bottom_more).performClick();
        clickRow(main, R.id.recycler_view_2, 0);
        assertTrue(main.historyFragment.isVisible());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.historyFragment.isAdded());
        // No dialog yet: back closed the History screen instead of asking to exit.
        assertNull(ShadowDialog.getLatestDialog());

        main.findViewById(R.id.ll_bottom_search).performClick();
        main.searchEditText.setText("jazz");
        // Sends the keyboard's search action straight to the field, which starts the search for
        // "jazz".
        main.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(main.searchFragment.searchActive);
        // Back while a search is active clears the text and ends the search, showing no dialog;
        // only the following back asks to exit.
        main.onBackPressed();
        assertEquals("", main.searchEditText.getText().toString());
        assertFalse(main.searchFragment.searchActive);
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
