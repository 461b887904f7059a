/*
 * Lets the image loader hand a decoded Bitmap straight to a target.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A target that takes the bitmap itself.
 */
public interface BitmapTarget extends DisplayableTarget {
    void setBitmap(Bitmap bitmap);
}
