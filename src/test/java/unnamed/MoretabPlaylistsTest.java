package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;
import com.squareup.picasso.Picasso;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The More tab on a real database: playlists are created, renamed and deleted from it, a video and
 * a track go into a playlist from their menus, and its fixed rows open History and Favorite.
 */
@RunWith(RobolectricTestRunner.class)
public class MoretabPlaylistsTest {
    Application app;
    FragmentActivity activity;
    PlaylistFragment more;

    @Before
    public void openMoreTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app);
        DatabaseHelper.instance.copyDatabaseIfNeeded();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        more = new PlaylistFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
    }

    // the loaders run on their own thread and post to the main looper
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void answer(String name) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    List<String> playlistNames() {
        List<String> names = new ArrayList<>();
        for (MyPlayListObject p : more.playlistAdapter.items) names.add(p.name + ":" + p.countVideo);
        return names;
    }

    View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void menu(int position, int item) throws InterruptedException {
        row(more.playlistRecyclerView, position).findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) found = i;
        return found;
    }

    @Test
    public void createRenameAddToAndDeletePlaylists() throws Exception {
        settle();
        more.rootView.findViewById(R.id.btn_add_new).performClick();
        answer("Road");
        more.rootView.findViewById(R.id.btn_add_new).performClick();
        answer("Road");
        more.rootView.findViewById(R.id.btn_add_new).performClick();
        answer("Home");
        assertEquals("[Road:0, Home:0]", playlistNames().toString());

        menu(0, R.id.menu_rename);
        answer("Trip");
        assertEquals("[Trip:0, Home:0]", playlistNames().toString());

        VideoObject video = new VideoObject();
        video.ytId = "jazzSax0002";
        video.name = "Sax";
        video.image = "https://i.ytimg.com/vi/jazzSax0002/hqdefault.jpg";
        StringUtils.addVideoToPlaylist(activity, video);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser.getListView()).performItemClick(2);
        TrackObject track = new TrackObject();
        track.trackIdNameSite = "7_jamendo";
        track.name = "Song";
        StringUtils.addTrackToPlaylist(activity, track);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        settle();
        assertEquals("[Trip:0, Home:2]", playlistNames().toString());
        int home = more.playlistAdapter.items.get(1).playlistId;
        assertEquals("Sax", new VideoStore(app).getPlaylistVideos(home).get(0).name);
        assertEquals("Song", new TrackDao(app).getPlaylistTracks(home).get(0).name);

        // a tap opens the playlist as videos, or on the Mp3 tab as tracks
        row(more.playlistRecyclerView, 1).performClick();
        MyPlayListObject opened = lastBroadcast("INTENT_GET_DETAIL_OF_PLAYLIST_VIDEO").getParcelableExtra("playlistObject");
        assertEquals("Home", opened.name);
        more.playlistMp3Tab.performClick();
        row(more.playlistRecyclerView, 1).performClick();
        opened = lastBroadcast("INTENT_GET_DETAIL_OF_PLAYLIST_TRACK").getParcelableExtra("playlistObject");
        assertEquals(home, opened.playlistId);

        // a track's menu in its playlist removes it
        TrackObject listed = new TrackDao(app).getPlaylistTracks(home).get(0);
        PopupMenu trackMenu = new PopupMenu(activity, more.rootView);
        trackMenu.inflate(R.menu.menu_item_track);
        new TrackMenuListener(new TrackAdapter2(activity), listed, listed).onMenuItemClick(trackMenu.getMenu().findItem(R.id.menu_remove));
        settle();
        assertEquals(0, new TrackDao(app).getPlaylistTracks(home).size());
        assertEquals("[Trip:0, Home:1]", playlistNames().toString());

        menu(0, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("[Home:1]", playlistNames().toString());
    }

    @Test
    public void newPlaylistFromTheAddDialogStartsWithTheVideo() throws Exception {
        VideoObject video = new VideoObject();
        video.ytId = "rockLive006";
        video.name = "Live";
        StringUtils.addVideoToPlaylist(activity, video);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        answer("Rock");
        assertEquals("[Rock:1]", playlistNames().toString());
        assertEquals("Live", new VideoStore(app).getPlaylistVideos(more.playlistAdapter.items.get(0).playlistId).get(0).name);
    }

    @Test
    public void fixedRowsOpenHistoryAndFavorite() throws Exception {
        RecyclerView fixed = more.rootView.findViewById(R.id.recycler_view_2);
        row(fixed, 0).performClick();
        row(fixed, 1).performClick();
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        assertEquals(true, actions.containsAll(List.of("INTENT_SHOW_HISTORY_FRAGMENT", "INTENT_SHOW_FAVORITE_FRAGMENT")));
    }
}
