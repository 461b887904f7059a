package unnamed;

import android.graphics.BitmapFactory;

/**
 * Holds one image request. The placeholder, tag, fade and decode options are taken from config
 * when it is built.
 */
public class ImageRequest2 {
    public final String cacheKey;
    public final RequestTarget target;
    public final int requestWidth;
    public final String url;
    public final ImageLoadCallback loadCallback;
    public final int placeholderRes;
    public final Object tag;
    public final boolean fadeIn;
    public final BitmapFactory.Options decodeOptions;

    public ImageRequest2(String url, String cacheKey, String source, RequestTarget target, int width, ImageLoadCallback loadCallback, RequestConfig config) {
        this.url = url;
        this.cacheKey = cacheKey;
        this.target = target;
        this.placeholderRes = config.placeholderRes;
        this.requestWidth = width;
        this.loadCallback = loadCallback;
        this.tag = config.tag;
        this.fadeIn = config.fadeIn;
        // The options are copied field by field, so later changes to config.options do not change
        // this request. inBitmap and inTempStorage are copied as references, so those buffers stay
        // shared. config and config.options must not be null.
        this.decodeOptions = new BitmapFactory.Options();
        BitmapFactory.Options copy = config.options;
        this.decodeOptions.inDensity = copy.inDensity;
        this.decodeOptions.inDither = copy.inDither;
        this.decodeOptions.inInputShareable = copy.inInputShareable;
        this.decodeOptions.inJustDecodeBounds = copy.inJustDecodeBounds;
        this.decodeOptions.inPreferredConfig = copy.inPreferredConfig;
        this.decodeOptions.inPurgeable = copy.inPurgeable;
        this.decodeOptions.inSampleSize = copy.inSampleSize;
        this.decodeOptions.inScaled = copy.inScaled;
        this.decodeOptions.inScreenDensity = copy.inScreenDensity;
        this.decodeOptions.inTargetDensity = copy.inTargetDensity;
        this.decodeOptions.inTempStorage = copy.inTempStorage;
        this.decodeOptions.inPreferQualityOverSpeed = copy.inPreferQualityOverSpeed;
        this.decodeOptions.inBitmap = copy.inBitmap;
        this.decodeOptions.inMutable = copy.inMutable;
    }
}
