package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Forwards the platform subscription callbacks to the wrapped callback.
 */
public class MediaBrowserChildrenCallback<T extends ChildrenLoadCallback> extends SubscriptionCallbackWrapper<T> {

    public MediaBrowserChildrenCallback(T t) {
        super(t);
    }

    @Override
    public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowser.MediaItem> children, @NonNull Bundle options) {
        // Sets the bundle's class loader before passing it on, so the receiver can read
        // parcelables from options.
        MediaSessionCompat.ensureClassLoader(options);
        ((ChildrenLoadCallback)callback).onChildrenLoaded(parentId, children, options);
    }

    @Override
    public void onError(@NonNull String parentId, @NonNull Bundle options) {
        // Failures go to onChildrenLoadFailed after the same bundle preparation.
        MediaSessionCompat.ensureClassLoader(options);
        ((ChildrenLoadCallback)callback).onChildrenLoadFailed(parentId, options);
    }
}
