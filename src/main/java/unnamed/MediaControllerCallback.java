package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base for media controller callbacks. binderDied does nothing here, so a dead session is not
 * acted on by this class.
 */
public abstract class MediaControllerCallback implements IBinder.DeathRecipient {
    public MediaControllerApi controller;

    public static class WeakCallback implements ControllerCallback {
        /**
         * Holds the owner weakly so this callback does not keep the owner alive.
         */
        public final WeakReference<MediaControllerCallback> ownerRef;

        public WeakCallback(MediaControllerCallback owner) {
            ownerRef = new WeakReference<>(owner);
        }
    }

    @Override
    public void binderDied() {
    }

    public MediaControllerCallback() {
        ControllerCallback callback = new WeakCallback(this);
        new CallbackBridge<>(callback);
    }

    public static class CallbackStub extends MediaControllerApi.ControllerCallbackStub {
        /**
         * Weak for the same reason: the stub may outlive the owner it reports to.
         */
        public final WeakReference<MediaControllerCallback> ownerRef;

        public CallbackStub(MediaControllerCallback owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) throws RemoteException {
            // get() returns null once the owner is collected. Each handler here only looks the
            // owner up and does nothing with it.
            MediaControllerCallback owner = ownerRef.get();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) throws RemoteException {
            MediaControllerCallback owner = ownerRef.get();
        }

        @Override
        public void onSessionDestroyed() throws RemoteException {
            MediaControllerCallback owner = ownerRef.get();
        }

        @Override
        public void onAudioInfoChanged(ParcelableVolumeInfo volumeInfo) throws RemoteException {
            MediaControllerCallback owner = ownerRef.get();
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) throws RemoteException {
            MediaControllerCallback owner = ownerRef.get();
        }

        @Override
        public void onExtrasChanged(Bundle extras) throws RemoteException {
            MediaControllerCallback owner = ownerRef.get();
        }
    }

}
