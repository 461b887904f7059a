package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Base for a pending image load; the target is held weakly so it can be collected while the load
 * is in progress.
 */
public abstract class ImageTarget<T> {

    public final ImageLoader engine;
    public final ImageRequest callback;
    public final WeakReference<T> reference;
    public final int width;
    public final int height;
    public final boolean memoryCache;
    public final int errorResId;
    public final Drawable placeholder;
    public final String key;
    public final Object tag;
    public boolean cancelled;
    public boolean displayed;

    public abstract void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadSource source);
    public abstract void onLoadFailed(Exception e);

    public ImageTarget(ImageLoader engine,
                           T target,
                           ImageRequest callback,
                           int width,
                           int height,
                           int errorResId,
                           Drawable placeholder,
                           String key,
                           Object tag,
                           boolean memoryCache) {
        this.engine = engine;
        this.callback = callback;
        // A null target gives no reference, so get() returns null; otherwise the reference is
        // queued on the engine's queue once the target is collected.
        this.reference = (target == null ? null
                : new TargetReference<T>(this, target, engine.referenceQueue));
        this.width = width;
        this.height = height;
        this.memoryCache = memoryCache;
        this.errorResId = errorResId;
        this.placeholder = placeholder;
        this.key = key;
        // Without a tag, the request itself serves as the tag.
        this.tag = (tag == null) ? this : tag;
    }

    /**
     * Only sets the flag; nothing is stopped here.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Null when no target was given or it has been collected.
     */
    public T get() {
        return (reference == null ? null : reference.get());
    }

    /**
     * Keeps a link back to the request so it can be found from the reference queue after the
     * target is gone.
     */
    public static class TargetReference<M> extends WeakReference<M> {
        public final ImageTarget target;

        public TargetReference(ImageTarget target, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.target = target;
        }
    }

}
