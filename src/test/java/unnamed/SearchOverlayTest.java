package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;
import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.ui.HomeActivity;
import com.galvirio.playervi.model.VideoObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The search bar of the main screen: typing shows the clear button and the stored names that
 * match as suggestions, the keyboard's search action runs the query in the search tab, and the
 * back key closes the search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOverlayTest {

    @Test
    public void typedQueryIsSubmittedToTheSearchTabAndBackClosesIt() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).prefs.edit().putInt("mode", 2).putInt("KEY_SHOW_SITE_MP3", 1).commit();
        // as the app starts: the launcher creates the database, the main screen binds the music service
        Robolectric.buildActivity(HomeActivity.class).setup();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        VideoObject seen = new VideoObject();
        seen.ytId = "jazzPiano01";
        seen.name = "Morning Jazz Piano";
        new VideoStore(app).addVideo(seen);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_bottom_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.searchEditText.requestFocus();
        main.searchEditText.setText("jazz");
        assertEquals("jazz", main.searchQuery);
        assertEquals(View.VISIBLE, main.clearButton.getVisibility());
        for (int i = 0; i < 100 && main.suggestionsAdapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("Morning Jazz Piano", main.suggestionsAdapter.items.get(0).value);

        main.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        VideoSearchFragment youtube = main.searchFragment.youtubeFragment;
        for (int i = 0; i < 200 && youtube.videoAdapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(youtube.videoAdapter.getItemCount() > 0);
        assertEquals(0, main.suggestionsAdapter.getItemCount());

        main.onBackPressed();
        assertEquals("", main.searchQuery);
        assertEquals(View.GONE, main.searchFragment.searchView.getVisibility());
    }
}
