/*
 * A media notification style that keeps a reference to the NotificationHelper2 it was made for.
 */
package unnamed;

import androidx.media.app.NotificationCompat;

/**
 * Media style for the playback notification below Android 8, where the custom views carry the
 * buttons; the style keeps the notifier it was built for.
 */
public class PlaybackNotificationStyle extends NotificationCompat.MediaStyle {
    /**
     * Set once in the constructor and never changed.
     */
    public final NotificationHelper2 notifier;

    public PlaybackNotificationStyle(NotificationHelper2 notifier) {
        this.notifier = notifier;
    }
}
