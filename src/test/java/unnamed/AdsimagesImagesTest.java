package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;

import java.time.Duration;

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
        new AppPreferences(app).prefs.edit().putInt("mode", 2).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        TopFragment top = new TopFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();

        // until then the row shows its placeholder shape
        ImageView thumb = null;
        for (int i = 0; i < 200 && !(thumb != null && thumb.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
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
}
