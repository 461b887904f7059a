/*
 * Drives one playlist scenario end to end under Robolectric, with StubServer answering the app's
 * requests. Preferences are written before any screen is built, and HomeActivity is set up first.
 * MainActivity is set up next, with the music service's binder already registered so its bind call
 * gets this service instance. A broadcast carrying a PlaylistObject makes MainActivity show its
 * playlist fragment. The fragment's adapter is then paged to completion by scrolling to the last
 * row and running the main looper. Last, the test checks the play broadcast that a row tap sends
 * and that the back button removes the fragment.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvirio.playervi.model.PlaylistObject;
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

import stubserver.StubServer;
import unnamed.AppPreferences;
import unnamed.PlaylistVideosFragment2;

/**
 * A playlist result opens in mode 2 with its first page, then its next page on scroll, added after
 * the first; a tap plays the whole list; the back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingPlaylistVideosTest {

    @Test
    public void aPlaylistResultOpensWithItsVideosAndNextPageAndTapPlaysIt() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes the value at once, so it is already stored when the activities below are
        // built.
        new AppPreferences(app).prefs.edit().putInt("mode", 2).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Registers this service's binder for the MusicPlayerService component, so a bindService
        // call from MainActivity connects to this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that the activity setups posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        PlaylistObject playlist = new PlaylistObject();
        playlist.id = "PLjazzEvening00001";
        playlist.title = "Jazz for the Evening";
        // The receiver matches this action and the playlistObject extra key. The title check below
        // holds only if this broadcast was handled during the idle that follows.
        app.sendBroadcast(new Intent("INTENT_GET_DETAIL_FOR_PLAYLIST_BY_ID").putExtra("playlistObject", playlist));
        shadowOf(Looper.getMainLooper()).idle();
        PlaylistVideosFragment2 fragment = main.playlistFragment;
        assertEquals("Jazz for the Evening", ((TextView) fragment.getView().findViewById(R.id.txt_title)).getText().toString());

        // the stand-in serves it four videos a page, five in all
        for (int i = 0; i < 200 && !(fragment.adapter.getItemCount() == 5 && !fragment.adapter.videos.contains(null)); i++) {
            // Scrolling to the last row lets the fragment reach the list's end and ask for the
            // next page. The loop stops once five rows are present with no null entry, or after
            // 200 rounds of about 100 ms each.
            if (fragment.adapter.getItemCount() > 0) fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
            // idleFor advances the looper's clock so delayed posts run, and the real sleep gives
            // work on other threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        List<String> ids = new ArrayList<>();
        for (VideoObject v : fragment.adapter.videos) ids.add(v.ytId);
        // Four ids arrive on the first page and the fifth on the next, so this order shows the
        // second page was appended after the first.
        assertEquals("[jazzPiano01, jazzSax0002, jazzTrio003, jazzGuit004, jazzVoc0005]", ids.toString());

        fragment.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Position 0 needs a view holder again after the earlier scroll to the end, so the list is
        // scrolled back and laid out before the click.
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = null;
        // Keeps the last matching intent, so an earlier play broadcast cannot satisfy the checks
        // below.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(i.getAction())) play = i;
        }
        // The whole five-video list travels with the tap, and the tapped row's index 0 is the
        // start position.
        assertEquals(5, play.<VideoObject>getParcelableArrayListExtra("videoLists").size());
        assertEquals(0, play.getIntExtra("videoPosition", -1));

        fragment.getView().findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, isAdded is false only if the back click removed the fragment from its
        // activity.
        assertFalse(fragment.isAdded());
    }
}
