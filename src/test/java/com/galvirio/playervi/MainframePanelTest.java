/*
 * Plays two tracks on the main screen against the local StubServer and checks the player panel on
 * a playing track: cover, seek, share, favourite, and moving on when a track ends. A media info
 * provider gives every source three minutes, so no address has to be registered ahead. Image
 * loading and player preparation finish on other threads and post back, so the waits mix real
 * sleeps with looper idling, and each wait loop is bounded so a failure ends in an assertion
 * rather than a hang. The last part builds a new MainActivity over the same stored data to show
 * the favourite was kept.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.player.MusicPlayerService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AppUtils;
import unnamed.TrackDao;

/** The panel on a playing track: its cover from the server, seek, share, favourite across a restart, and the next track when one ends. */
@RunWith(RobolectricTestRunner.class)
public class MainframePanelTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Width of the bitmap now in the cover view; 200 means the server's picture has replaced the
     * placeholder.
     */
    static int coverWidth(MainActivity main) {
        return ((BitmapDrawable) main.coverImage.getDrawable()).getBitmap().getWidth();
    }

    static ArrayList<TrackObject> tracks() {
        ArrayList<TrackObject> tracks = new ArrayList<>();
        for (int id = 1001; id <= 1002; id++) {
            // the addresses the stand-in's track answers give for its tracks 1001 and 1002
            TrackObject t = new TrackObject();
            // Id and site id share one value, so TrackDao.isFavorite("1001") finds the favourite
            // saved from the first track.
            t.id = t.trackIdNameSite = String.valueOf(id);
            t.name = "Track " + id;
            t.author = "Cafe Sounds";
            t.siteType = 1;
            t.image = "https://api.jamendo.com/files/image/" + id + ".png";
            t.urlMp3 = "https://api.jamendo.com/files/audio/" + id + ".mp3";
            tracks.add(t);
        }
        return tracks;
    }

    @Test
    public void coverSeekShareFavouriteAndNextOnEnd() throws Exception {
        StubServer.start();
        // every track lasts three minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        MainActivity main = MainframeFrameTest.start();
        MusicPlayerService service = main.playerService;
        ArrayList<TrackObject> tracks = tracks();
        AppUtils.playTrackList(main, 0, tracks);
        idle();
        // the placeholder shows until the stand-in's picture, drawn 200 x 200, arrives
        for (int i = 0; i < 200 && !(service.mediaPlayer.isPlaying() && coverWidth(main) == 200); i++) {
            Thread.sleep(50);
            // the loader hands over its results in batches a little later, on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(200, coverWidth(main));

        // the seek bar takes the track's length on the service's next second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("03:00", main.totalTimeText.getText().toString());
        main.seekBar.setProgress(60000);
        // Setting progress alone does not seek; onStopTrackingTouch hands the position to the
        // service, as the end of a drag does.
        main.onStopTrackingTouch(main.seekBar);
        // Polls up to 100 times 20 ms, since the seek completes on a later turn.
        for (int i = 0; i < 100 && service.getCurrentPosition() < 60000; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(service.getCurrentPosition() >= 60000);

        main.findViewById(R.id.btn_share_player).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(tracks.get(0).urlMp3, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.btn_add_favorite_player).performClick();
        assertTrue(new TrackDao(main).isFavorite("1001"));

        // the rest of the first track plays out, then the second starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals(1, service.currentIndex);
        assertEquals("Track 1002", main.nameText.getText().toString());

        // after a restart the button on the first track reads it as a favourite and takes it off
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AppUtils.playTrackList(again, 0, tracks());
        idle();
        again.findViewById(R.id.btn_add_favorite_player).performClick();
        assertEquals("Removed track from favorite successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(new TrackDao(again).isFavorite("1001"));
    }

    @Test
    public void coverAreaSizeIsStoredAsWidthAndHeight() {
        MainActivity main = MainframeFrameTest.start();
        View area = main.findViewById(R.id.view_circle_root);
        // Width must differ from height, so values stored the wrong way round fail the check.
        assertTrue(area.getWidth() > 0 && area.getWidth() != area.getHeight());
        assertEquals(area.getWidth(), (int) main.viewWidth);
        assertEquals(area.getHeight(), (int) main.viewHeight);
    }
}
