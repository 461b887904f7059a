package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvirio.playervi.MainActivity;

public class CoverArtTask extends UiTask {

    public final String imageUrl;
    public final MainActivity activity3;
    public Bitmap cover;

    public CoverArtTask(MainActivity mainActivity, Activity activity, String imageUrl) {
        super(activity);
        this.activity3 = mainActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void doInBackground() {
        // The download happens here, and the view is touched only in onPostExecute.
        Bitmap bitmap = AppUtils.loadBitmap(this.activity3.hostActivity, this.imageUrl);
        this.cover = bitmap;
    }

    @Override
    public void onPostExecute() {
        MainActivity mainActivity = this.activity3;
        // The downloaded cover is blurred before it becomes the background image.
        mainActivity.backgroundImage.setImageBitmap(AppUtils.blurBitmap(mainActivity.hostActivity, this.cover, 1.0f, 8));
    }
}
