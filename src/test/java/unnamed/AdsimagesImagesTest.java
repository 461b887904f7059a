/*
 * Checks that the list adapters load and clear thumbnails, with StubServer answering the image
 * requests. The first test hosts a TopFragment in a bare FragmentActivity and polls until row 0's
 * thumbView holds a BitmapDrawable, then checks the picture's size. The second binds one view
 * holder of each of three adapters to a video with an image address and waits for that picture. It
 * then rebinds the holder to a video with an empty address and expects no drawable, so a recycled
 * row shows no earlier picture.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A trending row loads its thumbnail from the address the stand-in server gave, and shows it. */
@RunWith(RobolectricTestRunner.class)
public class AdsimagesImagesTest {
    @Test
    public void trendingRowShowsItsThumbnailFromTheServer() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // mode is committed before the fragment below is created.
        new AppPreferences(app).prefs.edit().putInt("mode", 2).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        TopFragment top = new TopFragment();
        // commitNow attaches the fragment at once, so its recyclerView exists before the loop
        // reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();

        // until then the row shows its placeholder shape
        ImageView thumb = null;
        for (int i = 0; i < 200 && !(thumb != null && thumb.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // The holder is looked up again each round, because until the list loads and lays out
            // it may be null or a holder of another type.
            RecyclerView.ViewHolder row = top.recyclerView.findViewHolderForAdapterPosition(0);
            if (row instanceof VideoListAdapter3.VideoViewHolder) {
                thumb = ((VideoListAdapter3.VideoViewHolder) row).thumbView;
            }
        }
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // the stand-in draws the hqdefault picture the row asks for 320 x 180
        assertEquals(320, shown.getWidth());
        assertEquals(180, shown.getHeight());
    }

    // a row bound to the list's first video, which has a thumbnail, then recycled for the second, which has none
    static Drawable rebound(RecyclerView.Adapter adapter) throws Exception {
        // A FrameLayout parent is enough for the adapter to inflate a row, and view type 0 is
        // used.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView thumb = row.itemView.findViewById(R.id.img_thumb);
        adapter.onBindViewHolder(row, 0);
        // Polls up to 200 rounds for item 0's image to arrive as a BitmapDrawable.
        for (int i = 0; i < 200 && !(thumb.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        // Rebinding the same holder to item 1, whose image is empty, is the recycle case. The 500
        // ms idle lets any load still pending from item 0 land before the drawable is read.
        adapter.onBindViewHolder(row, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return thumb.getDrawable();
    }

    @Test
    public void aRowReboundToAVideoWithoutThumbnailShowsNoOldPicture() throws Exception {
        StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ArrayList<VideoObject> videos = new ArrayList<>();
        for (String image : new String[] {"https://i.ytimg.com/vi/jazzPiano01/mqdefault.png", ""}) {
            VideoObject video = new VideoObject();
            video.image = image;
            videos.add(video);
        }
        // Each adapter takes the same two-video list in its own way, through videos, setVideos or
        // items, and all three must end with no drawable.
        VideoListAdapter2 favourites = new VideoListAdapter2(activity);
        favourites.videos = videos;
        assertNull(rebound(favourites));
        VideoListAdapter3 trending = new VideoListAdapter3(activity);
        trending.setVideos(videos);
        assertNull(rebound(trending));
        VideoListAdapter4 playlist = new VideoListAdapter4(activity);
        playlist.items = videos;
        assertNull(rebound(playlist));
    }
}
