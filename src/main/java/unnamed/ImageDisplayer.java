/*
 * Called with the bitmap, the target to show it in and a LoadedFrom value naming its source.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Puts a loaded bitmap into its target, telling where the bitmap came from.
 */
public interface ImageDisplayer {
    void display(Bitmap bitmap, DisplayableTarget imageAware, LoadedFrom loadedFrom);
}
