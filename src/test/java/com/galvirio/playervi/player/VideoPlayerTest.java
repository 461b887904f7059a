/*
 * Sets up, before each test, the full path from the trending list to the floating player:
 * preferences, overlay permission, the launcher and main activities with the music service bound,
 * and a tap on trending row 1. PlayerService and ServiceFloating are built from the start intents
 * that MainActivity itself sent, captured from Robolectric's queue. The tests then act as the web
 * page by calling the JsBridge registered as PlayerJavaInterface directly. They read back what the
 * service sends to the page through the last URL loaded into its WebView. The shared fields hold
 * the services, the WebView shadow, the bridge, the preferences and the tapped list, so every test
 * starts from the same played-list state.
 */
package com.galvirio.playervi.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;

import com.galvirio.playervi.model.VideoObject;
import com.galvirio.playervi.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import unnamed.SleepTimerPanel;
import unnamed.TopFragment;
import unnamed.VideoStore;

/**
 * From the main screen: a video tapped in Trending plays in the floating player, driven through the
 * page's bridge as player.html does; the drawer's settings and the keys act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    Application app;
    MainActivity main;
    /**
     * The music service instance whose binder MainActivity receives; the sleep-timer test reads
     * its timer thread.
     */
    MusicPlayerService music;
    /**
     * Built from the PlayerService start intent captured in setup; its WebView, buttons and
     * floating window are what the tests drive and check.
     */
    PlayerService service;
    ServiceFloating floating;
    /**
     * Shadow of service.webView, which records the last HTML data and the last URL loaded into it.
     */
    ShadowWebView web;
    /**
     * The object the service registered on its WebView; calling its methods stands in for the page
     * script's callbacks.
     */
    PlayerService.JsBridge page;
    SharedPreferences prefs;
    /**
     * The videoLists extra of the tap's play broadcast; load(i) builds the expected page command
     * from it.
     */
    ArrayList<VideoObject> list;

    @Before
    public void tapVideo() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The same preferences file the player's settings are read back from in the tests; mode is
        // committed before any activity exists.
        prefs = app.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        prefs.edit().putInt("mode", 2).commit();
        // the user has let the app draw over others
        ShadowSettings.setCanDrawOverlays(true);
        // the launcher creates the database, then the main screen binds the music service
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Built by hand because Robolectric does not create a bound service by itself; its onBind
        // result is handed to the app's bindService below.
        music = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), music.onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main screen starts the drop bar's service at once and the player's 1.5 s later
        Intent floating = null;
        Intent player = null;
        TopFragment top = main.trendingFragment;
        // Each round sleeps, runs the looper and drains the started-service queue. It waits until
        // both start intents have been seen and the trending adapter holds at least four videos
        // with no null entry, up to 200 rounds.
        for (int i = 0; i < 200 && (floating == null || player == null || top.adapter == null || top.adapter.getItemCount() < 4 || top.adapter.videos.contains(null)); i++) {
            Thread.sleep(50);
            idle();
            // getNextStartedService removes each intent from Robolectric's queue as it returns it,
            // so every intent is examined exactly once across the rounds.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (PlayerService.class.getName().equals(next.getComponent().getClassName())) player = next;
                if (ServiceFloating.class.getName().equals(next.getComponent().getClassName())) floating = next;
            }
        }
        assertNotNull(floating);
        assertNotNull(player);
        // Robolectric does not run started services on its own, so each one gets onCreate and then
        // onStartCommand with flags 0 and start id 1, using its captured intent.
        this.floating = Robolectric.buildService(ServiceFloating.class, floating).create().startCommand(0, 1).get();
        service = Robolectric.buildService(PlayerService.class, player).create().startCommand(0, 1).get();
        // The trending list is measured and laid out by hand at 1000 x 4000 px so that its rows
        // have view holders to click.
        top.recyclerView.measure(0, 0);
        top.recyclerView.layout(0, 0, 1000, 4000);
        // a layout that shows the list's end loads its next page: let it finish before the tap
        idle();
        // The layout above can show the list's end and start another page, so this waits until no
        // null entry is left before tapping.
        for (int i = 0; i < 200 && top.adapter.videos.contains(null); i++) {
            Thread.sleep(50);
            idle();
        }
        // Row 1 is tapped rather than row 0, so the tests can step both forward to index 2 and
        // back to 0 and past it.
        top.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The tests index into the most recent play broadcast's list to build the loadVideo
        // commands they expect.
        list = lastBroadcast("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY").getParcelableArrayListExtra("videoLists");
        web = shadowOf(service.webView);
        // Looked up by the name the page script uses, so each call below takes the same route as a
        // callback from player.html.
        page = (PlayerService.JsBridge) web.getJavascriptInterface("PlayerJavaInterface");
    }

    /**
     * Runs every task already due on the main looper without advancing its clock; delayed posts
     * stay queued.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans from the newest intent backwards so the latest broadcast with that action wins, and
     * returns null when none was sent.
     */
    Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * Builds the exact javascript: URL the service is expected to load for list item i; for
     * example, load(1) quotes list.get(1).ytId, which the first test checks is lofiBeat013.
     */
    String load(int i) {
        return "javascript:loadVideo(\"" + list.get(i).ytId + "\");";
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null if there is
     * none. It is used to reach the choice list inside an AlertDialog's decor view.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Lays out the drawer's settings list at 600 x 2000 px so the row at that position has a view
     * holder, then clicks it and runs what the click posted.
     */
    void clickSetting(int position) {
        RecyclerView rows = main.findViewById(R.id.recycler_view_setting);
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void playsTheTappedVideoAndItsList() throws Exception {
        assertEquals("lofiBeat013", list.get(1).ytId);
        assertEquals(View.VISIBLE, service.floatRoot.getVisibility());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("function loadVideo(id)"));
        // Reporting the page as ready makes the service load the tapped video, index 1, and put
        // its name on the main screen.
        page.onPlayerReady();
        idle();
        assertEquals(load(1), web.getLastLoadedUrl());
        assertEquals(list.get(1).getName(), main.nameText.getText().toString());

        page.onPlayerStateChanged(1);
        // State 1 with 5 s of 100 s gives 00:05 and 01:40 on the panel. The seek bar reads 5000
        // because it counts in milliseconds.
        page.onCurrentTimeChanged(5, 100);
        idle();
        // the state and time reach the main screen's panel
        assertEquals(R.drawable.ic_pause, shadowOf(main.playPauseButton.getDrawable()).getCreatedFromResId());
        assertEquals("00:05", main.currentTimeText.getText().toString());
        assertEquals("01:40", main.totalTimeText.getText().toString());
        assertEquals(5000, main.seekBar.getProgress());
        assertEquals("00:05", service.currentTimeText.getText().toString());
        // By this point the played video has also been stored in the VideoStore.
        assertTrue(new VideoStore(app).hasVideo("lofiBeat013"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times at 50 ms intervals for the notification with id 101 to be posted.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(101) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(list.get(1).getName(), shadowOf(shadowOf(nm).getNotification(101)).getContentTitle().toString());

        service.qualityButton.performClick();
        // The quality choice is sent as a quoted number followed by true, and the regex accepts
        // any digits.
        assertTrue(web.getLastLoadedUrl().matches("javascript:setQuality\\(\"\\d+\", true\\);"));
        service.playPauseButton.performClick();
        assertEquals("javascript:pauseVideo();", web.getLastLoadedUrl());
        service.seekBar.setProgress(30000);
        // The seek goes out when tracking stops, and the bar's 30000 ms becomes seekTo(30) in
        // seconds.
        service.onStopTrackingTouch(service.seekBar);
        assertEquals("javascript:seekTo(30)", web.getLastLoadedUrl());
        // Next from index 1 loads index 2, and then two previous presses step back to index 0.
        service.nextButton.performClick();
        assertEquals(load(2), web.getLastLoadedUrl());
        service.prevButton.performClick();
        service.prevButton.performClick();
        assertEquals(load(0), web.getLastLoadedUrl());
        // repeat one plays the same video again; previous at the list's start goes round to its
        // end once repeat is "all"
        service.repeatButton.performClick();
        // With repeat on one, next reloads index 0 instead of moving on to index 1.
        service.nextButton.performClick();
        assertEquals(load(0), web.getLastLoadedUrl());
        // A second press stores isRepeat as 2. With that value, previous from index 0 wraps to the
        // list's last index.
        service.repeatButton.performClick();
        assertEquals(2, prefs.getInt("isRepeat", 0));
        service.prevButton.performClick();
        assertEquals(load(list.size() - 1), web.getLastLoadedUrl());
        // The shuffle state is stored as isRandom and shown by the selected shuffle icon.
        service.shuffleButton.performClick();
        assertTrue(prefs.getBoolean("isRandom", false));
        assertEquals(R.drawable.ic_shuffle_selected, shadowOf(service.shuffleButton.getDrawable()).getCreatedFromResId());

        // The notification's close action hides the floating window and sends stopVideo to the
        // page.
        app.sendBroadcast(new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE"));
        idle();
        assertEquals(View.GONE, service.floatRoot.getVisibility());
        assertEquals("javascript:stopVideo();", web.getLastLoadedUrl());
    }

    @Test
    public void dragShowsTheCloseBarAndDroppedOnItTheWindowCloses() {
        long t = android.os.SystemClock.uptimeMillis();
        // Moving the finger to the display's full pixel height puts it over the close bar at the
        // screen's bottom.
        int bottom = app.getResources().getDisplayMetrics().heightPixels;
        int normal = app.getResources().getColor(R.color.floating_bg);
        // Touches go to viewTouch, the window's drag surface; the down event at 10,10 starts the
        // gesture.
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, bottom, 0));
        idle();
        assertEquals(View.VISIBLE, floating.dismissLayout.getVisibility());
        // While the finger is over the bar, its background takes the focus color.
        assertEquals(app.getResources().getColor(R.color.floating_bg_focus), ((ColorDrawable) floating.bottomView.getBackground()).getColor());
        // Moving back up to y 100 leaves the bar, so its background returns to the normal color.
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, 100, 0));
        idle();
        assertEquals(normal, ((ColorDrawable) floating.bottomView.getBackground()).getColor());
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, bottom, 0));
        // Releasing over the bar hides both the bar and the window. The check against the default
        // "x" shows KEY_VIDEO_PLAYING was written as an empty string, not removed.
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, bottom, 0));
        idle();
        assertEquals(View.GONE, floating.dismissLayout.getVisibility());
        assertEquals(View.GONE, service.floatRoot.getVisibility());
        assertEquals("", prefs.getString("KEY_VIDEO_PLAYING", "x"));
    }

    @Test
    public void tapGoesFullScreenBackReturnsAndHomeKeyLeavesItOrCloses() {
        long t = android.os.SystemClock.uptimeMillis();
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same time and place count as a tap, which switches the player to
        // full screen.
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertTrue(service.fullScreen);
        // the main screen turns to landscape for full screen
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // Switches Robolectric's configuration to landscape, as the device would after the
        // orientation request.
        RuntimeEnvironment.setQualifiers("+land");
        // locked, back keeps full screen
        service.lockButton.performClick();
        service.backButton.performClick();
        assertTrue(service.fullScreen);
        assertEquals("In lock screen mode", ShadowToast.getTextOfLatestToast());
        service.lockButton.performClick();
        service.backButton.performClick();
        idle();
        assertFalse(service.fullScreen);
        assertFalse(lastBroadcast("action.videotube.podcast.INTENT_CHANGE_FULL_SCREEN").getBooleanExtra("full", true));
        // and the main screen turns back to portrait
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, main.getRequestedOrientation());

        // the home key, as the system reports it, leaves full screen; without floating it closes
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(service.fullScreen);
        // The system reports the home key as ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey. With
        // floating allowed, the player leaves full screen and the window stays visible.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        app.sendBroadcast(home);
        idle();
        assertFalse(service.fullScreen);
        assertEquals(View.VISIBLE, service.floatRoot.getVisibility());
        // With floatEn set to 0, the next leave, reported as recentapps, hides the window instead
        // of keeping it floating.
        prefs.edit().putInt("floatEn", 0).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        assertEquals(View.GONE, service.floatRoot.getVisibility());
    }

    @Test
    public void notificationCloseEndsTheScreenAndALateTimeIsIgnored() {
        page.onPlayerReady();
        page.onPlayerStateChanged(1);
        idle();
        app.sendBroadcast(new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE"));
        idle();
        // the main screen stops the player's service and closes
        Intent stopped = shadowOf(app).getNextStoppedService();
        // Stopped-service intents are taken from the queue until the PlayerService one turns up,
        // since other services may have been stopped before it.
        while (stopped != null && !PlayerService.class.getName().equals(stopped.getComponent().getClassName())) {
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertNotNull(stopped);
        assertTrue(main.isFinishing());
        // the page may still report a time after the close
        page.onCurrentTimeChanged(6, 100);
        idle();
        // The window stays gone, so a time callback that arrives after the close does not show it
        // again.
        assertEquals(View.GONE, service.floatRoot.getVisibility());
    }

    @Test
    public void aClientBindingKeepsTheOneWindow() {
        LinearLayout window = service.floatRoot;
        // Binding a client after start keeps the window built at creation instead of making
        // another.
        service.onBind(new Intent(app, PlayerService.class));
        assertSame(window, service.floatRoot);
    }

    @Test
    public void chosenSizeResizesTheWindow() {
        // Settings row 1 opens the size dialog. Item 3 is chosen and then confirmed with the
        // positive button.
        clickSetting(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sizes = listIn(dialog.getWindow().getDecorView());
        shadowOf(sizes).performItemClick(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, prefs.getInt("floatingSize", 1));
        // Size 3 is stored as floatingSize and sets the player root's width to the large drag
        // width dimension.
        assertEquals(app.getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_large), service.playerRootLayout.getLayoutParams().width);
    }

    @Test
    public void sleepTimerClosesThePlayerAndTheApp() throws Exception {
        // the time the dialog's ring saved, in ms
        prefs.edit().putInt("timeSleep", 1500).apply();
        // Settings row 2 shows SleepTimerPanel under the tag "dialog", and its switch turns the
        // timer on.
        clickSetting(2);
        SleepTimerPanel panel = (SleepTimerPanel) main.getSupportFragmentManager().findFragmentByTag("dialog");
        panel.timerSwitch.performClick();
        idle();
        assertTrue(prefs.getBoolean("enableSleep", false));
        // both players take the stored time as ms: each runs out within a few seconds
        for (int i = 0; i < 80 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The music service's timer runs on its own thread. Joining it for up to 3 s lets it
        // finish before the checks below.
        music.sleepTimerThread.join(3000);
        assertFalse(music.sleepTimerThread.isAlive());
        assertTrue(main.isFinishing());
        // Once the timers have fired, enableSleep is back to false.
        assertFalse(prefs.getBoolean("enableSleep", true));
    }

    @Test
    public void screenOffPausesAndDontShowAgainSticks() {
        page.onPlayerReady();
        page.onPlayerStateChanged(1);
        idle();
        // Turning the screen off while playing pauses the page and shows the lock-screen dialog.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals("javascript:pauseVideo();", web.getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.oops_lock_screen_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button stores screenOff as true and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean("screenOff", false));
        assertFalse(dialog.isShowing());
    }
}
