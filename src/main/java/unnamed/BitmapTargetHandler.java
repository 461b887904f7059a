package unnamed;

import android.graphics.Bitmap;

public final class BitmapTargetHandler implements BitmapDeliverer {

    /**
     * The target must be a BitmapAwareTarget or the cast throws; from is ignored.
     */
    @Override
    public void deliver(Bitmap bitmap, DisplayableTarget target, LoadSource from) {
        ((BitmapAwareTarget)target).setBitmap(bitmap);
    }
}
