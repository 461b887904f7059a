package com.galvirio.playervi.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galvirio.playervi.R;

import com.galvirio.playervi.model.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.PlayerSizeClickListener;
import unnamed.PlayerSizeItemClickListener;
import unnamed.SizePicker;
import unnamed.SleepTimerPanel;
import unnamed.VideoStore;

/** A tapped video plays in the floating player, driven through the page's bridge as player.html does. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    Activity activity;
    PlayerService service;
    ShadowWebView web;
    PlayerService.JsBridge page;
    SharedPreferences prefs;

    @Before
    public void tapVideo() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // HomeActivity copies the bundled database at launch; a handle from an earlier test is stale.
        DatabaseHelper.database = null;
        new DatabaseHelper(activity).copyDatabaseIfNeeded();
        prefs = activity.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        // MainActivity marks itself running and starts both services.
        prefs.edit().putBoolean("activityRuning", true).apply();
        Robolectric.setupService(ServiceFloating.class);
        service = Robolectric.setupService(PlayerService.class);
        ArrayList<VideoObject> list = new ArrayList<>();
        for (String id : new String[]{"vidA", "vidB", "vidC"}) {
            VideoObject v = new VideoObject();
            v.ytId = id;
            v.name = "Title " + id;
            list.add(v);
        }
        AppUtils.playVideoList(activity, list, 1);
        idle();
        web = shadowOf(service.webView);
        page = (PlayerService.JsBridge) web.getJavascriptInterface("PlayerJavaInterface");
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void playsTheTappedVideoAndItsList() throws Exception {
        assertEquals(View.VISIBLE, service.floatRoot.getVisibility());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("function loadVideo(id)"));
        page.onPlayerReady();
        idle();
        assertEquals("javascript:loadVideo(\"vidB\");", web.getLastLoadedUrl());

        page.onPlayerStateChanged(1);
        page.onCurrentTimeChanged(5, 100);
        idle();
        assertTrue(lastBroadcast("action.videotube.podcast.INTENT_CHANGE_STATE_VIDEO_UPDATE_PLAY_BUTTON").getBooleanExtra("KEY_PLAYING", false));
        Intent time = lastBroadcast("action.videotube.podcast.INTENT_VIDEO_PLAYER_TIMER_UPDATE");
        assertEquals(5000, time.getIntExtra("KEY_CURRENT_TIME", 0));
        assertEquals(100000, time.getIntExtra("KEY_TOTAL_TIME", 0));
        assertEquals("00:05", service.currentTimeText.getText().toString());
        assertTrue(new VideoStore(activity).hasVideo("vidB"));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(101) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Title vidB", shadowOf(shadowOf(nm).getNotification(101)).getContentTitle().toString());

        service.qualityButton.performClick();
        assertTrue(web.getLastLoadedUrl().matches("javascript:setQuality\\(\"\\d+\", true\\);"));
        service.playPauseButton.performClick();
        assertEquals("javascript:pauseVideo();", web.getLastLoadedUrl());
        service.seekBar.setProgress(30000);
        service.onStopTrackingTouch(service.seekBar);
        assertEquals("javascript:seekTo(30)", web.getLastLoadedUrl());
        service.nextButton.performClick();
        assertEquals("javascript:loadVideo(\"vidC\");", web.getLastLoadedUrl());
        service.prevButton.performClick();
        service.prevButton.performClick();
        assertEquals("javascript:loadVideo(\"vidA\");", web.getLastLoadedUrl());
        // Previous at the list's start goes round to its end once repeat is "all".
        service.repeatButton.performClick();
        service.repeatButton.performClick();
        assertEquals(2, prefs.getInt("isRepeat", 0));
        service.prevButton.performClick();
        assertEquals("javascript:loadVideo(\"vidC\");", web.getLastLoadedUrl());

        activity.sendBroadcast(new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE"));
        idle();
        assertEquals(View.GONE, service.floatRoot.getVisibility());
        assertEquals("javascript:stopVideo();", web.getLastLoadedUrl());
        assertNull(shadowOf(nm).getNotification(101));
    }

    @Test
    public void droppedOnTheBottomBarTheWindowCloses() {
        long t = android.os.SystemClock.uptimeMillis();
        int bottom = activity.getResources().getDisplayMetrics().heightPixels;
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, bottom, 0));
        assertNotNull(lastBroadcast("action.videotube.podcast.INTENT_MOVE_TO_FLOATING_BOTTOM"));
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, bottom, 0));
        idle();
        assertEquals(View.GONE, service.floatRoot.getVisibility());
        assertEquals("", prefs.getString("KEY_VIDEO_PLAYING", "x"));
    }

    @Test
    public void tapGoesFullScreenAndBackReturnsToTheWindow() {
        long t = android.os.SystemClock.uptimeMillis();
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.viewTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(service.fullScreen);
        assertTrue(lastBroadcast("action.videotube.podcast.INTENT_CHANGE_FULL_SCREEN").getBooleanExtra("full", false));
        // MainActivity turns the screen to landscape for full screen.
        RuntimeEnvironment.setQualifiers("+land");
        service.backButton.performClick();
        assertFalse(service.fullScreen);
        assertFalse(lastBroadcast("action.videotube.podcast.INTENT_CHANGE_FULL_SCREEN").getBooleanExtra("full", true));
    }

    @Test
    public void chosenSizeResizesTheWindow() {
        SizePicker picker = new SizePicker(activity, new String[]{"Small", "Normal", "Medium", "Large"});
        new PlayerSizeItemClickListener(picker).onItemClick(null, null, 3, 3);
        new PlayerSizeClickListener(picker, new AppPreferences(activity), activity).onClick(null, 0);
        idle();
        assertEquals(3, prefs.getInt("floatingSize", 1));
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_large), service.playerRootLayout.getLayoutParams().width);
    }

    @Test
    public void sleepTimerClosesThePlayer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        prefs.edit().putInt("timeSleep", 1500).apply();
        SleepTimerPanel panel = new SleepTimerPanel();
        panel.show(host.getSupportFragmentManager(), "dialog");
        idle();
        panel.timerSwitch.performClick();
        idle();
        assertTrue(prefs.getBoolean("enableSleep", false));
        for (int i = 0; i < 60 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(prefs.getBoolean("enableSleep", true));
    }

    @Test
    public void screenOffPausesAndDontShowAgainSticks() {
        page.onPlayerReady();
        page.onPlayerStateChanged(1);
        idle();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals("javascript:pauseVideo();", web.getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean("screenOff", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeKeyLeavesFullScreenOrClosesWithoutFloating() {
        service.fullScreen = true;
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        activity.sendBroadcast(home);
        idle();
        assertFalse(service.fullScreen);
        assertEquals(View.VISIBLE, service.floatRoot.getVisibility());
        prefs.edit().putInt("floatEn", 0).apply();
        activity.sendBroadcast(home);
        idle();
        assertEquals(View.GONE, service.floatRoot.getVisibility());
    }
}
