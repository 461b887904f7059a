/*
 * Downloads the image at imageUrl and shows a blurred copy of it as the main screen's background.
 * The download runs in doInBackground and is kept in cover, and onPostExecute then blurs that
 * bitmap and sets it on the view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvirio.playervi.MainActivity;

public class CoverArtTask extends UiTask {

    public final String imageUrl;
    public final MainActivity mainActivity;
    /**
     * Written by doInBackground and read by onPostExecute. It holds whatever loadBitmap returned
     * for the URL.
     */
    public Bitmap cover;

    public CoverArtTask(MainActivity mainActivity, Activity activity, String imageUrl) {
        super(activity);
        this.mainActivity = mainActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void doInBackground() {
        this.cover = AppUtils.loadBitmap(this.mainActivity.hostActivity, this.imageUrl);
    }

    @Override
    public void onPostExecute() {
        // Blurs the bitmap that doInBackground stored, using the same host activity that was used
        // to load it.
        mainActivity.backgroundImage.setImageBitmap(AppUtils.blurBitmap(mainActivity.hostActivity, this.cover, 1.0f, 8));
    }
}
