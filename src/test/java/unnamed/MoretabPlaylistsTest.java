/*
 * Drives the More tab's playlist list through its own dialogs on the copied database. openMoreTab
 * attaches a PlaylistFragment to a bare FragmentActivity. The tests click its buttons, fill in the
 * latest AlertDialog with answer, pick popup items with menu and read names and counts from the
 * adapter. settle is static because the other test classes wait on the same asynchronous loading.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.galvirio.playervi.model.VideoObject;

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
 * The More tab on a real database: playlists are created (a name in use is refused), renamed and
 * deleted from it; "Create new playlist" in a video's add dialog starts a playlist with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoretabPlaylistsTest {
    Application app;
    FragmentActivity activity;
    /**
     * The fragment under test; its playlistAdapter items are what the assertions read.
     */
    PlaylistFragment more;

    @Before
    public void openMoreTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app);
        DatabaseHelper.instance.copyDatabaseIfNeeded();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        more = new PlaylistFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
    }

    // the loaders run on their own thread and post to the main looper
    static void settle() throws InterruptedException {
        // Ten rounds alternate a real 30 ms sleep, which gives the loader thread time, with 50 ms
        // of main-looper time that runs what it posted; work taking longer than about 300 ms in
        // total would be missed.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static EditText field(View view) {
        // Depth-first search that returns the first EditText found, or null when the tree has
        // none.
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
        // The dialog's decor view holds its custom layout; if no EditText is found, setText throws
        // here.
        field(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    List<String> playlistNames() {
        List<String> names = new ArrayList<>();
        // Each entry reads as name:count, for example "Road:0".
        for (MyPlayListObject p : more.playlistAdapter.items) names.add(p.name + ":" + p.countVideo);
        return names;
    }

    View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // As in the other helpers, a fixed layout pass is needed before holders can be looked up
        // by position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void menu(int position, int item) throws InterruptedException {
        row(more.playlistRecyclerView, position).findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu item looked up by its id, as a tap on that
        // item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void createRenameAndDeletePlaylists() throws Exception {
        // Waiting for the initial load first stops it from replacing the list after the playlists
        // below are created.
        settle();
        more.rootView.findViewById(R.id.btn_add_new).performClick();
        answer("Road");
        more.rootView.findViewById(R.id.btn_add_new).performClick();
        // The repeated name is refused, so only two playlists result.
        answer("Road");
        more.rootView.findViewById(R.id.btn_add_new).performClick();
        answer("Home");
        // Playlists appear in creation order, each with 0 videos.
        assertEquals("[Road:0, Home:0]", playlistNames().toString());

        menu(0, R.id.menu_rename);
        answer("Trip");
        assertEquals("[Trip:0, Home:0]", playlistNames().toString());

        menu(0, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("[Home:0]", playlistNames().toString());
    }

    @Test
    public void newPlaylistFromTheAddDialogStartsWithTheVideo() throws Exception {
        VideoObject video = new VideoObject();
        video.ytId = "rockLive006";
        video.name = "Live";
        StringUtils.addVideoToPlaylist(activity, video);
        // Item 0 of the add dialog's list is the create-new entry, which opens the name dialog
        // that answer fills in.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        answer("Rock");
        // The count of 1 shows the video was joined to the playlist as it was created.
        assertEquals("[Rock:1]", playlistNames().toString());
        assertEquals("Live", new VideoStore(app).getPlaylistVideos(more.playlistAdapter.items.get(0).playlistId).get(0).name);
    }
}
