/*
 * Drives SearchFragment3 under Robolectric against StubServer, with the mode and KEY_SHOW_SITE_MP3
 * preferences choosing which tabs its pager holds. Every test calls open first, then submit with a
 * query, then until, which runs the main looper while answers from StubServer's threads arrive.
 * Results are judged by the words in their names through allMatch, and taps by the last broadcast
 * of an action, read back with lastBroadcast. StubServer serves four videos a page, so the five
 * jazz videos expected here come as two pages and need a scroll.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.PlaylistObject;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The search tab in mode 2 against the stand-in server: each tab shows the server's matches for a
 * query, the next page on scroll, the empty text for no match, and a tap plays the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabsTest {

    /**
     * Polls at most 200 times. Each round moves the main looper's clock 50 ms and sleeps 50 ms of
     * real time, so a wait gives up after roughly 10 s. The sleep lets StubServer and the app's
     * background threads answer, and idleFor then runs what they posted. When a non-empty list is
     * given, it is scrolled to its last row every round, so a list that loads more on scroll asks
     * for each next page by itself.
     */
    static void until(BooleanSupplier done, RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            if (list != null && list.getAdapter().getItemCount() > 0) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static SearchFragment3 open(int showSiteMp3) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preferences are stored before the fragment below is
        // created; the mode is always 2 and only KEY_SHOW_SITE_MP3 varies by test.
        new AppPreferences(app).prefs.edit().putInt("mode", 2).putInt("KEY_SHOW_SITE_MP3", showSiteMp3).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        SearchFragment3 search = new SearchFragment3();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    // what MainActivity.submitSearch does with the search tab
    static void submit(SearchFragment3 search, String query) {
        search.showSearchView();
        search.search(query);
    }

    static Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    /**
     * The size check fails an empty tab first, so no tab can pass with nothing shown, and each
     * wrong name becomes the failure message. Only the name is lowered, so the word must be lower
     * case: allMatch("Jazz", names) could never pass.
     */
    static void allMatch(String word, List<String> names) {
        assertTrue(names.size() > 0);
        for (String n : names) assertTrue(n, n.toLowerCase().contains(word));
    }

    /**
     * With KEY_SHOW_SITE_MP3 at 2, pager pages 0 to 3 are the YouTube page, Jamendo, Mp3 Server1
     * and Mp3 Server2, as the setCurrentItem calls below use them.
     */
    @Test
    public void youtubeJamendoAndMp3TabsShowTheMatchesOfEachQuery() throws Exception {
        final SearchFragment3 search = open(2);
        final VideoSearchFragment youtube = search.youtubeFragment;

        submit(search, "jazz");
        // five jazz videos, four a page: the second page comes on scroll
        until(() -> youtube.videoAdapter.getItemCount() == 5 && !youtube.videos.contains(null), youtube.videoList);
        List<String> names = new ArrayList<>();
        for (VideoObject v : youtube.videoAdapter.videos) names.add(v.getName());
        allMatch("jazz", names);

        youtube.videoList.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        youtube.videoList.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent play = lastBroadcast("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        assertEquals(2, play.getIntExtra("videoPosition", -1));
        assertEquals(youtube.videoAdapter.videos.get(2).ytId, ((VideoObject) play.getParcelableArrayListExtra("videoLists").get(2)).ytId);

        youtube.playlistTab.performClick();
        until(() -> youtube.playlistAdapter.getItemCount() > 0 && youtube.progressView.getVisibility() == View.GONE, null);
        names.clear();
        for (PlaylistObject p : youtube.playlistAdapter.playlists) names.add(p.getPlainTitle());
        allMatch("jazz", names);

        // a second word gives other results
        youtube.videoTab.performClick();
        submit(search, "rock");
        // Three rock videos fit in one page of StubServer's four, so no scroll is needed and until
        // gets no list.
        until(() -> youtube.videoAdapter.getItemCount() == 3 && youtube.progressView.getVisibility() == View.GONE, null);
        names.clear();
        for (VideoObject v : youtube.videoAdapter.videos) names.add(v.getName());
        allMatch("rock", names);

        // Jamendo: the page change runs the query there; a tap plays the track list
        search.viewPager.setCurrentItem(1);
        final SearchFragment4 jamendo = search.jamendoFragment;
        // Nothing submits a query to the Jamendo page directly; the rock names below show that it
        // took the query last submitted to the search screen.
        until(() -> jamendo.adapter.getItemCount() > 0, null);
        names.clear();
        for (TrackObject t : jamendo.adapter.tracks) names.add(t.name);
        allMatch("rock", names);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        jamendo.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent tracks = lastBroadcast("action.music.podcast.item.INTENT_ITEM_TRACK_CLICKED_PLAY");
        assertEquals(0, tracks.getIntExtra("KEY_POSITION", -1));
        assertEquals(jamendo.adapter.tracks.size(), tracks.getParcelableArrayListExtra("KEY_LIST_TRACKS").size());

        // Mp3 Server1's resolver address is hidden: it ends in its empty text
        search.viewPager.setCurrentItem(2);
        final SearchFragment2 server1 = search.mp3Server1Fragment;
        // The wait is on the progress bar, not on rows, because this tab is expected to end with
        // no result at all.
        until(() -> server1.progressBar.getVisibility() == View.GONE, null);
        assertEquals(View.VISIBLE, server1.emptyText.getVisibility());

        search.viewPager.setCurrentItem(3);
        final SearchFragment server2 = search.mp3Server2Fragment;
        until(() -> server2.adapter.getItemCount() > 0, null);
        names.clear();
        for (TrackObject t : server2.adapter.tracks) names.add(t.name);
        allMatch("rock", names);
    }

    /**
     * A LoadMoreCallback made while the rock results are shown is answered only after a jazz
     * search has replaced them. Its page must be dropped, leaving the jazz list as it stood.
     */
    @Test
    public void aNextTrackPageOfAnEarlierQueryLeavesTheNewResultsAlone() throws Exception {
        final SearchFragment3 search = open(2);
        search.viewPager.setCurrentItem(3);
        final SearchFragment server2 = search.mp3Server2Fragment;
        submit(search, "rock");
        until(() -> server2.adapter.getItemCount() > 0, null);
        // the next rock page, as the scroll listener asks for it, answers only after a jazz search
        SearchFragment.LoadMoreCallback rockPage = server2.new LoadMoreCallback();
        submit(search, "jazz");
        until(() -> server2.adapter.getItemCount() > 0 && server2.progressBar.getVisibility() == View.GONE, null);
        // A copy is needed: if the callback appended to the live list, the same list would be on
        // both sides of the comparison below, and it would pass whatever happened.
        List<TrackObject> jazz = new ArrayList<>(server2.adapter.tracks);
        // One song with a total of 60 says more pages remain. A callback that still acted on this
        // answer would add "Rock On" or replace the list, and either change fails the equality
        // check.
        rockPage.onResponse("{\"data\":{\"total\":60,\"songs\":[{\"song_id\":51,\"song_name\":\"Rock On\","
                + "\"album_logo\":\"\",\"artist_name\":\"Stage Light\",\"listen_file\":\"\"}]}}", 0);
        assertEquals(jazz, server2.adapter.tracks);
    }

    @Test
    public void videoAndPlaylistTabsShowMatchesOrTheEmptyText() throws Exception {
        // open(0) gives a pager whose first two pages are the separate video and playlist tabs,
        // instead of the YouTube page with its two inner tabs.
        final SearchFragment3 search = open(0);
        final SearchResultFragment videos = search.videoFragment;

        submit(search, "jazz");
        until(() -> videos.adapter.getItemCount() == 5 && !videos.videos.contains(null), videos.recyclerView);
        List<String> names = new ArrayList<>();
        for (VideoObject v : videos.adapter.videos) names.add(v.getName());
        allMatch("jazz", names);

        search.viewPager.setCurrentItem(1);
        final PlaylistSearchFragment playlists = search.playlistFragment;
        until(() -> playlists.adapter.getItemCount() > 0 && playlists.progressBar.getVisibility() == View.GONE, null);
        names.clear();
        for (PlaylistObject p : playlists.adapter.playlists) names.add(p.getPlainTitle());
        allMatch("jazz", names);

        // "zzqx" is expected to match no item, so each tab must fall back to its empty view. The
        // playlist tab, shown now, is checked at once; the video tab is checked only after paging
        // back to it.
        submit(search, "zzqx");
        until(() -> playlists.emptyView.getVisibility() == View.VISIBLE, null);
        assertEquals(0, playlists.adapter.getItemCount());
        search.viewPager.setCurrentItem(0);
        until(() -> videos.emptyView.getVisibility() == View.VISIBLE, null);
        assertEquals("No result", videos.emptyText.getText().toString());
    }

    /**
     * getCurrent picks the drawable for the tab's present state when the background is a state
     * list, and is the background itself otherwise. Either way it must be a GradientDrawable, or
     * the cast fails the test.
     */
    static int alpha(View tab) {
        return Color.alpha(((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor());
    }

    @Test
    public void youtubeTabButtonsAreOpaqueAndAPlaylistTapDuringARefreshIsIgnored() throws Exception {
        final SearchFragment3 search = open(1);
        final VideoSearchFragment youtube = search.youtubeFragment;
        submit(search, "jazz");
        youtube.playlistTab.performClick();
        until(() -> youtube.playlistAdapter.getItemCount() > 0 && youtube.progressView.getVisibility() == View.GONE, null);
        // the selected tab in the accent colour, the other white, both opaque; the other's label dimmed
        assertEquals(255, alpha(youtube.playlistTab));
        assertEquals(255, alpha(youtube.videoTab));
        assertEquals(150, Color.alpha(youtube.videoTabText.getCurrentTextColor()));

        // Without a layout pass the list has no rows for findViewHolderForAdapterPosition to find,
        // so it is measured and laid out in a 1000 by 4000 px frame.
        youtube.playlistList.measure(0, 0);
        youtube.playlistList.layout(0, 0, 1000, 4000);
        View row = youtube.playlistList.findViewHolderForAdapterPosition(0).itemView;
        // the list is refreshed, and the row tapped before it is laid out again
        youtube.playlistAdapter.notifyDataSetChanged();
        // After notifyDataSetChanged the old row has no known adapter position until the next
        // layout, so its click is expected to find no playlist and send nothing.
        row.performClick();
        assertNull(lastBroadcast("INTENT_GET_DETAIL_FOR_PLAYLIST_BY_ID"));
    }
}
