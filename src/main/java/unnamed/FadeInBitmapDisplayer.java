/*
 * Puts a bitmap on a target and, for images loaded from the network, the disc cache or the memory
 * cache, fades the target's view from transparent to opaque over 300 ms with a decelerating curve.
 * The constructor ignores durationMillis, so the length of the fade is fixed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

public class FadeInBitmapDisplayer implements ImageDisplayer {
    public FadeInBitmapDisplayer(int durationMillis) {
    }

    @Override
    public void display(Bitmap bitmap, DisplayableTarget imageAware, LoadedFrom loadedFrom) {
        // The target must be both a BitmapTarget and a ViewTarget, or the casts throw.
        BitmapTarget target = (BitmapTarget) imageAware;
        target.setBitmap(bitmap);
        // For any other source the bitmap is set with no animation.
        if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE || loadedFrom == LoadedFrom.MEMORY_CACHE) {
            View view = ((ViewTarget) target).getView();
            // A target without a view still gets the bitmap; only the fade is skipped.
            if (view != null) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                view.startAnimation(alphaAnimation);
            }
        }
    }
}
