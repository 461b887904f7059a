/*
 * Drives the favourite and history lists and the More tab's recent rows against the copied
 * database. Items are recorded through StringUtils, VideoStore or TrackDao, and show attaches a
 * fragment to a bare FragmentActivity. Rows are then driven through ItemTouchCallback, popup menus
 * and clicks, and the play broadcasts are read back with last. The static helpers are shared with
 * other tests. Each attach or reload is followed by MoretabPlaylistsTest.settle because the lists
 * are filled asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Favourites and history list what was recorded, keep a drag's order, drop a swiped item, and a
 * tap plays the list; the More tab's recent row shows the history.
 */
@RunWith(RobolectricTestRunner.class)
public class MoretabFavoritesHistoryTest {
    Application app;
    FragmentActivity activity;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app);
        DatabaseHelper.instance.copyDatabaseIfNeeded();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is applied before any fragment is shown, so views inflated later resolve
        // AppTheme attributes.
        activity.setTheme(R.style.AppTheme);
    }

    <T extends Fragment> T show(T fragment) throws InterruptedException {
        // commitNow attaches the fragment synchronously, and settle then waits for its load to
        // reach the adapter.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MoretabPlaylistsTest.settle();
        return fragment;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // An explicit measure and a 1000 by 4000 layout make the RecyclerView create holders for
        // the visible rows; without a layout pass findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    // a drag of row 0 onto row 1, then a swipe of the row at 'swiped', as ItemTouchHelper reports them
    static void dragAndSwipe(RecyclerView list, ItemTouchAdapter adapter, int swiped) {
        // Positions are looked up again after onMove, so swiped counts in the order after the
        // drag: [C, B, A] becomes [B, C, A], and swiping 2 drops A.
        ItemTouchCallback touch = new ItemTouchCallback(adapter);
        touch.onMove(list, holder(list, 0), holder(list, 1));
        touch.onSwiped(holder(list, swiped), ItemTouchHelper.END);
    }

    static String videoNames(List<VideoObject> videos) {
        List<String> names = new ArrayList<>();
        for (VideoObject v : videos) names.add(v.name);
        // List.toString gives the "[B, C]" form that the assertions compare against.
        return names.toString();
    }

    static String trackNames(List<TrackObject> tracks) {
        List<String> names = new ArrayList<>();
        for (TrackObject t : tracks) names.add(t.name);
        return names.toString();
    }

    static VideoObject video(String id) {
        VideoObject v = new VideoObject();
        v.ytId = id;
        // The name repeats the id so that the name lists in the assertions identify each item.
        v.name = id;
        return v;
    }

    static TrackObject track(String id) {
        TrackObject t = new TrackObject();
        t.trackIdNameSite = id;
        t.name = id;
        return t;
    }

    Intent last(String action) {
        Intent found = null;
        // found is overwritten on every match, so the latest broadcast with that action wins; the
        // result is null when none was sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) found = i;
        return found;
    }

    @Test
    public void favouritesReorderDropAndPlay() throws Exception {
        // The items are added in the order A, B, C and listed newest first, which is why the list
        // reads [C, B, A].
        for (String id : new String[] {"A", "B", "C"}) StringUtils.addToFavorites(activity, video(id));
        FavoriteVideoFragment videos = show(new FavoriteVideoFragment());
        assertEquals("[C, B, A]", videoNames(videos.adapter.videos));
        dragAndSwipe(videos.recyclerView, videos.adapter, 2);
        // Reloading from the database and still getting [B, C] shows that both the drag and the
        // swipe were stored, not only applied to the adapter.
        videos.loadFavorites();
        MoretabPlaylistsTest.settle();
        assertEquals("[B, C]", videoNames(videos.adapter.videos));
        // Row 1 holds C; the broadcast carries its position 1 and the whole list in shown order.
        holder(videos.recyclerView, 1).itemView.performClick();
        Intent play = last("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        assertEquals(1, play.getIntExtra("videoPosition", -1));
        assertEquals("[B, C]", videoNames(play.<VideoObject>getParcelableArrayListExtra("videoLists")));

        for (String id : new String[] {"x", "y", "z"}) StringUtils.addFavorite(activity, track(id));
        FavoriteTracksFragment tracks = show(new FavoriteTracksFragment());
        assertEquals("[z, y, x]", trackNames(tracks.adapter.tracks));
        dragAndSwipe(tracks.recyclerView, tracks.adapter, 2);
        tracks.loadFavorites();
        MoretabPlaylistsTest.settle();
        assertEquals("[y, z]", trackNames(tracks.adapter.tracks));
        // the key that the music service records for the playing track marks its row alone
        new AppPreferences(app).setAudioPlaying("z");
        tracks.adapter.notifyDataSetChanged();
        assertEquals(View.GONE, holder(tracks.recyclerView, 0).itemView.findViewById(R.id.imageAnim).getVisibility());
        assertEquals(View.VISIBLE, holder(tracks.recyclerView, 1).itemView.findViewById(R.id.imageAnim).getVisibility());
        holder(tracks.recyclerView, 0).itemView.performClick();
        // A tap on row 0 sends the full list [y, z], not only the tapped track.
        play = last("action.music.podcast.item.INTENT_ITEM_TRACK_CLICKED_PLAY");
        assertEquals("[y, z]", trackNames(play.<TrackObject>getParcelableArrayListExtra("KEY_LIST_TRACKS")));
    }

    @Test
    public void historyReorderDropAndRecentRow() throws Exception {
        // recorded as the players do: each play takes the next history number
        VideoStore store = new VideoStore(app);
        TrackDao dao = new TrackDao(app);
        // A single counter runs across both kinds of item: A to D get history 1 to 4, and x and y
        // get 5 and 6; higher numbers are listed first.
        int n = 1;
        for (String id : new String[] {"A", "B", "C", "D"}) {
            VideoObject v = video(id);
            v.history = n++;
            store.addVideo(v);
        }
        for (String id : new String[] {"x", "y"}) {
            TrackObject t = track(id);
            t.history = n++;
            dao.saveTrack(t);
        }
        HistoryFragment2 videos = show(new HistoryFragment2());
        assertEquals("[D, C, B, A]", videoNames(videos.adapter.items));
        // [D, C, B, A] becomes [C, D, B, A] after the drag, and the swipe drops A; the menu's
        // delete on row 2 then removes B, leaving [C, D].
        dragAndSwipe(videos.recyclerView, videos.adapter, 3);
        holder(videos.recyclerView, 2).itemView.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_delete_video));
        MoretabPlaylistsTest.settle();
        assertEquals("[C, D]", videoNames(videos.adapter.items));

        HistoryFragment tracks = show(new HistoryFragment());
        assertEquals("[y, x]", trackNames(tracks.adapter.items));
        // [y, x] becomes [x, y] after the drag, and swiping row 1 drops y, leaving [x].
        dragAndSwipe(tracks.recyclerView, tracks.adapter, 1);
        tracks.loadHistory();
        MoretabPlaylistsTest.settle();
        assertEquals("[x]", trackNames(tracks.adapter.items));

        PlaylistFragment more = show(new PlaylistFragment());
        // The recent rows reflect the edits made in the history screens above.
        assertEquals("[C, D]", videoNames(more.recentAdapter.videos));
        assertEquals("[x]", trackNames(more.recentMp3Adapter.tracks));
        // Row 1 of the recent videos is D, so the play broadcast reports position 1.
        holder(more.recentRecyclerView, 1).itemView.performClick();
        assertEquals(1, last("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY").getIntExtra("videoPosition", -1));
        // the recent row's item menu adds the video to the favourites
        holder(more.recentRecyclerView, 0).itemView.findViewById(R.id.btn_option).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_add_favorite));
        // Row 0 of the recent row is C, so the menu's add action stores C as a favourite.
        assertEquals(true, store.isFavorite("C"));
    }

    @Test
    public void favouriteRowShowsItsViewCountShort() throws Exception {
        VideoObject video = video("A");
        // 12300 is expected to display as "12K views", an abbreviation to whole thousands.
        video.view = 12300;
        StringUtils.addToFavorites(activity, video);
        FavoriteVideoFragment videos = show(new FavoriteVideoFragment());
        assertEquals("12K views", ((TextView) holder(videos.recyclerView, 0).itemView.findViewById(R.id.txt_view)).getText().toString());
    }
}
