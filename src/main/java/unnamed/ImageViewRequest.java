package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap or an error image into the target ImageView. If the reference no longer
 * holds a view, the result is dropped and no callback fires.
 */
public class ImageViewRequest extends ImageTarget<ImageView> {
    public LoadCallback callback2;

    public ImageViewRequest(ImageLoader engine, ImageView view, ImageRequest request,
                         int maxWidth, int maxHeight, int placeholderRes, Drawable placeholderDrawable,
                         String requestTag, Object tag, LoadCallback callback, boolean workQueue) {
        super(engine, view, request, maxWidth, maxHeight, placeholderRes, null,
                requestTag, null, workQueue);
        this.callback2 = callback;
    }

    /**
     * Clearing the callback means no success or error is reported after cancellation, even if a
     * result still arrives.
     */
    @Override
    public void cancel() {
        this.cancelled = true;
        if (this.callback2 != null) {
            this.callback2 = null;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadSource source) {
        ImageView view = this.reference.get();
        if (view == null) {
            return;
        }
        Context ctx = this.engine.context;
        boolean indicators = this.engine.indicatorsEnabled;
        ImageDisplayer.display(view, ctx, bitmap, source, noFade, indicators);
        if (this.callback2 != null) {
            this.callback2.onSuccess();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        ImageView view = this.reference.get();
        if (view == null) {
            return;
        }
        Drawable current = view.getDrawable();
        // A running animated placeholder is stopped before the error image replaces it.
        if (current instanceof Animatable) {
            ((Animatable) current).stop();
        }
        // errorResId takes precedence over errorDrawable. If neither is set, the current drawable
        // stays.
        if (this.errorResId != 0) {
            view.setImageResource(this.errorResId);
        } else if (this.errorDrawable != null) {
            view.setImageDrawable(this.errorDrawable);
        }
        if (this.callback2 != null) {
            this.callback2.onError(e);
        }
    }
}
