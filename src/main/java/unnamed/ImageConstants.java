/*
 * Holds one public int constant, DEFAULT_VALUE, whose value is zero.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageConstants {
    public static final int DEFAULT_VALUE = 0;
    static
    {
        final Bitmap.CompressFormat defaultCompressFormat = Bitmap.CompressFormat.PNG;
    }

}
