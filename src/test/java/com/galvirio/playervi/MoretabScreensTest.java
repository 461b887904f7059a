/*
 * Walks the main screen's More tab: creates a playlist named "Mix" through the add dialog, adds
 * two videos and two tracks to it with StringUtils.addToPlaylist, then opens the track and video
 * screens, drops one row by its popup menu and clears the rest after confirming. History and
 * Favorite are then opened from the fixed list and closed. The helpers share one pattern, act then
 * settle, because the stores answer on worker threads. row lays out a list so a holder exists,
 * menu always acts on row 0, and back taps the screen's own back button and checks the fragment
 * was removed.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.PlaylistFragment;
import unnamed.StringUtils;

/**
 * From the main screen's More tab: a playlist's video and track screens list what was added, drop
 * one by its menu and clear the rest; History and Favorite open; back closes each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoretabScreensTest {

    // the stores are read on worker threads that post back to the main looper
    static void settle() throws InterruptedException {
        // Ten rounds of 30 ms real time and 50 ms clock, about 0.3 s and 0.5 s.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void menu(RecyclerView list, int item) throws InterruptedException {
        row(list, 0).itemView.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item found by id, instead of clicking a
        // shown menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        settle();
    }

    static void confirm() throws InterruptedException {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static EditText field(View view) {
        // Depth-first search for the first EditText; a tree without one returns null and the
        // caller's setText throws.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void back(Fragment screen) throws InterruptedException {
        screen.getView().findViewById(R.id.btn_back).performClick();
        settle();
        assertFalse(screen.isAdded());
    }

    @Test
    public void playlistScreensRemoveClearAndBack() throws Exception {
        MainActivity main = MainframeFrameTest.start();
        main.findViewById(R.id.ll_bottom_more).performClick();
        PlaylistFragment more = main.moreFragment;
        more.rootView.findViewById(R.id.btn_add_new).performClick();
        // The name field is found by walking the dialog's decor view.
        field(dialog().getWindow().getDecorView()).setText("Mix");
        confirm();
        for (String id : new String[] {"v1", "v2"}) {
            VideoObject video = new VideoObject();
            video.ytId = id;
            video.name = id;
            // as a video's item menu asks the main screen
            StringUtils.addToPlaylist(main, video);
            settle();
            shadowOf(dialog().getListView()).performItemClick(1);
            TrackObject track = new TrackObject();
            track.trackIdNameSite = "t" + id;
            track.name = "t" + id;
            StringUtils.addToPlaylist(main, track);
            shadowOf(dialog().getListView()).performItemClick(1);
        }
        settle();
        // countVideo counts both kinds here: two videos plus two tracks give 4.
        assertEquals(4, more.playlistAdapter.items.get(0).countVideo);

        // The mp3 tab shows the same playlist; its row 0 opens the two tracks.
        more.playlistMp3Tab.performClick();
        row(more.playlistRecyclerView, 0).itemView.performClick();
        settle();
        RecyclerView tracks = main.playlistTrackFragment.recyclerView;
        assertEquals(2, main.playlistTrackFragment.adapter.getItemCount());
        // menu acts on row 0, so the first added track goes and one remains.
        menu(tracks, R.id.menu_remove);
        assertEquals(1, main.playlistTrackFragment.adapter.getItemCount());
        main.playlistTrackFragment.clearButton.performClick();
        confirm();
        assertEquals(0, main.playlistTrackFragment.adapter.getItemCount());
        back(main.playlistTrackFragment);

        more.playlistTab.performClick();
        row(more.playlistRecyclerView, 0).itemView.performClick();
        settle();
        RecyclerView videos = main.playlistVideoFragment.recyclerView;
        assertEquals(2, main.playlistVideoFragment.adapter.getItemCount());
        menu(videos, R.id.menu_delete_video);
        assertEquals(1, main.playlistVideoFragment.adapter.getItemCount());
        row(videos, 0).itemView.performClick();
        // reduce keeps the last broadcast with this action, the one sent by the click just made.
        // With v1 removed from row 0, the row left plays v2.
        Intent play = shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals("v2", play.<VideoObject>getParcelableArrayListExtra("videoLists").get(0).ytId);
        main.playlistVideoFragment.clearButton.performClick();
        confirm();
        // Once cleared, the empty view shows in place of the list.
        assertEquals(View.VISIBLE, main.playlistVideoFragment.emptyView.getVisibility());
        back(main.playlistVideoFragment);

        // The fixed list below the playlists: row 0 opens History, row 1 Favorite, whose pager has
        // two pages.
        RecyclerView fixed = more.rootView.findViewById(R.id.recycler_view_2);
        row(fixed, 0).itemView.performClick();
        settle();
        back(main.historyFragment);
        row(fixed, 1).itemView.performClick();
        settle();
        assertEquals(2, main.favoriteFragment.viewPager.getAdapter().getCount());
        back(main.favoriteFragment);
    }
}
