/*
 * Checks that a track list handed to AppUtils.playTrackList plays in MusicPlayerService from the
 * given index, and that the main screen's labels, panel and player buttons follow the service.
 * Each test sets up the launcher, service and main screen in the same order as
 * MainframeFrameTest.start. track() builds a track and registers media info for its address with
 * ShadowMediaPlayer, so the shadow player can prepare it without any network. The second test
 * keeps the activity and service controllers apart to show that the player belongs to the service:
 * it lives on when the screen is destroyed and is released only when the service ends.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;

import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.ui.HomeActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppUtils;

/** A tapped track list plays in the music service from its position, and the panel follows it. */
@RunWith(RobolectricTestRunner.class)
public class MainframeMusicTest {

    /**
     * ShadowMediaPlayer throws on a data source with no registered media info, so every track
     * built here registers its own address.
     */
    static TrackObject track(int i) {
        TrackObject t = new TrackObject();
        t.id = "t" + i;
        t.trackIdNameSite = "t" + i;
        t.name = "Track " + i;
        t.author = "Artist " + i;
        t.siteType = 1;
        t.urlMp3 = "https://media.example/track" + i + ".mp3";
        // MediaInfo(180000, 0) is a duration of 180 000 ms, three minutes, and a preparation delay
        // of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.urlMp3), new ShadowMediaPlayer.MediaInfo(180000, 0));
        return t;
    }

    @Test
    public void playsFromPositionThenNextAndPrevious() {
        // the launcher creates the database, then the main screen binds the music service
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<TrackObject> tracks = new ArrayList<>();
        for (int i = 0; i < 3; i++) tracks.add(track(i));
        // Starting at index 1 of three leaves room both ways: next goes to 2, previous to 0.
        AppUtils.playTrackList(main, 1, tracks);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.currentIndex);
        assertEquals("Track 1", main.nameText.getText().toString());
        assertEquals("Track 1", main.trackNameText.getText().toString());
        // the panel slides up from hidden by its drag helper, frame by frame
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            main.slidingPanel.computeScroll();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, main.slidingPanel.getPanelState());

        main.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Track 2", main.nameText.getText().toString());
        // Two back taps step from index 2 to 1 and then to 0, so the artist label reads "Artist
        // 0".
        main.findViewById(R.id.btn_back).performClick();
        main.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.currentIndex);
        assertEquals("Artist 0", main.artistText.getText().toString());

        // the first repeat tap repeats one track: next stays on it
        main.findViewById(R.id.btn_repeat).performClick();
        main.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.currentIndex);
        // a second repeat tap repeats the list; with shuffle on, next takes the random pick
        main.findViewById(R.id.btn_repeat).performClick();
        main.findViewById(R.id.btn_shuffle).performClick();
        // With shuffle on, the service takes the next index from this Random; nextInt always
        // returning 2 makes next from index 0 land on 2 rather than 1, which shows the shuffle
        // pick was used.
        service.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 2;
            }
        };
        main.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, service.currentIndex);
        // play/pause pauses the playing track (state 4)
        main.findViewById(R.id.btn_play_pause).performClick();
        // Read without idling, so the pause takes effect within the click itself.
        assertEquals(4, service.playerState);
    }

    @Test
    public void musicOutlivesTheScreenAndEndsWithItsService() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the test can destroy the service later, apart from the screen.
        ServiceController<MusicPlayerService> started = Robolectric.buildService(MusicPlayerService.class).create();
        MusicPlayerService service = started.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ArrayList<TrackObject> tracks = new ArrayList<>();
        for (int i = 0; i < 2; i++) tracks.add(track(i));
        AppUtils.playTrackList(screen.get(), 0, tracks);
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so the same instance can be compared after the screen is gone and inspected after
        // the service ends.
        MediaPlayer player = service.mediaPlayer;

        // the system destroys the screen, as when it takes back memory: the music plays on
        screen.pause().stop().destroy();
        // assertSame shows the screen's teardown neither replaced nor cleared the service's
        // player, and the service has not stopped itself.
        assertSame(player, service.mediaPlayer);
        assertFalse(shadowOf(service).isStoppedBySelf());
        // when the service itself ends, its player is released
        started.destroy();
        assertNull(service.mediaPlayer);
        // END is the state MediaPlayer.release leaves, so the player was released and not just
        // dropped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
