/*
 * Builds and posts the ongoing playback notification for one track. run first loads the track
 * image into the shared notifier.largeIcon, falling back to the launcher icon. It then builds
 * compact and expanded custom layouts whose buttons send broadcast actions for previous, next,
 * play/pause and close. On Android O and later it first creates the notification channel. On older
 * versions it uses priority, a ticker and PlaybackNotificationStyle, which receives the notifier
 * and its stored icon. Both paths post under ID 1, so each run replaces the previous playback
 * notification instead of adding another.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;

public class PlaybackNotifier implements Runnable {
    public final NotificationHelper2 notifier;
    public final TrackObject track;
    /**
     * Selects the pause drawable when true and the play drawable when false, so the button shows
     * the action a tap would take.
     */
    public final boolean isPlaying;

    public PlaybackNotifier(NotificationHelper2 notifier, TrackObject track, boolean isPlaying) {
        this.notifier = notifier;
        this.track = track;
        this.isPlaying = isPlaying;
    }

    @Override
    public void run() {
        // Load large icon
        String imageUrl = track.image;
        // Rewrites the image URL so that a "1.50.jpg" segment becomes "1.200.jpg" before the
        // download. URLs without that segment are fetched unchanged.
        if (imageUrl.contains("1.50.jpg")) {
            imageUrl = imageUrl.replace("1.50.jpg", "1.200.jpg");
        }
        // The result is stored on the shared notifier rather than in a local variable, so
        // PlaybackNotificationStyle, which is handed the notifier, can reach the same bitmap.
        notifier.largeIcon = AppUtils.loadBitmap(notifier.context, imageUrl);
        if (notifier.largeIcon == null) {
            notifier.largeIcon = BitmapFactory.decodeResource(notifier.context.getResources(), R.drawable.ic_launcher);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap largeIcon = notifier.largeIcon;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel name is the track name. Creating a channel with an existing ID
                // updates it rather than adding a second one, so this runs on every call.
                NotificationChannel channel = new NotificationChannel("my_channel_id_01", track.name,
                        NotificationManager.IMPORTANCE_LOW);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(notifier.context, "my_channel_id_01")
                        .setSmallIcon(R.drawable.ic_notification_24px).setLargeIcon(largeIcon).setContentTitle(track.name)
                        .setContentText(track.name).setAutoCancel(false).setChannelId("my_channel_id_01");
                // The channel must exist before notify is called on O and later, or the
                // notification is not shown.
                notifier.notificationManager.createNotificationChannel(channel);
                Intent launchIntent = new Intent(notifier.context, MainActivity.class);
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Request code 100 keeps this activity PendingIntent apart from the broadcast
                // ones. FLAG_UPDATE_CURRENT replaces the stored intent's extras when it already
                // exists.
                PendingIntent contentIntent = PendingIntent.getActivity(notifier.context, 100, launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Intent previousIntent = new Intent("action.music.podcast.play.back");
                Intent nextIntent = new Intent("action.music.podcast.play.next");
                Intent playPauseIntent = new Intent("action.music.podcast.send.pause.play");
                Intent closeIntent = new Intent("action.music.podcast.send.pause.close");
                // All four broadcasts share request code 0. They still produce distinct
                // PendingIntents because their actions differ, and intent matching compares the
                // action.
                PendingIntent previousPending = PendingIntent.getBroadcast(notifier.context, 0, previousIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent playPausePending = PendingIntent.getBroadcast(notifier.context, 0, playPauseIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent nextPending = PendingIntent.getBroadcast(notifier.context, 0, nextIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent closePending = PendingIntent.getBroadcast(notifier.context, 0, closeIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // The compact layout wires only the play/pause and close buttons. Previous and
                // next appear only in the expanded layout.
                RemoteViews compactViews = new RemoteViews(notifier.context.getPackageName(), R.layout.layout_notification);
                if (largeIcon != null) {
                    compactViews.setImageViewBitmap(R.id.imageView1, largeIcon);
                }
                compactViews.setTextViewText(R.id.tvTitle, track.name);
                compactViews.setTextViewText(R.id.tvArtist, track.author);
                // The compact layout uses the icon_play_pause1 and btnPlay1 IDs, while the
                // expanded layout uses icon_play_pause and btnPlay.
                compactViews.setImageViewResource(R.id.icon_play_pause1, isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
                compactViews.setOnClickPendingIntent(R.id.btnPlay1, playPausePending);
                compactViews.setOnClickPendingIntent(R.id.btnClose1, closePending);
                builder.setContentIntent(contentIntent);
                Notification notification = builder.build();
                // Assigned after build() so these custom views replace the layout the builder
                // produced.
                notification.contentView = compactViews;
                RemoteViews expandedViews = new RemoteViews(notifier.context.getPackageName(), R.layout.layout_notification_expand);
                if (largeIcon != null) {
                    expandedViews.setImageViewBitmap(R.id.imageView1, largeIcon);
                }
                expandedViews.setTextViewText(R.id.tvTitle, track.name);
                expandedViews.setTextViewText(R.id.tvArtist, track.author);
                expandedViews.setImageViewResource(R.id.icon_play_pause, isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
                expandedViews.setOnClickPendingIntent(R.id.btnPrevious, previousPending);
                expandedViews.setOnClickPendingIntent(R.id.btnNext, nextPending);
                expandedViews.setOnClickPendingIntent(R.id.btnPlay, playPausePending);
                expandedViews.setOnClickPendingIntent(R.id.btnClose, closePending);
                notification.bigContentView = expandedViews;
                // Marking the notification ongoing keeps the user from swiping it away. Dismissal
                // goes through the close action instead.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                // A fixed ID of 1 makes this call update the notification already shown rather
                // than stacking a new one.
                notifier.notificationManager.notify(1, notification);
            }
        } else {
            Bitmap largeIcon = notifier.largeIcon;
            // Before O the channel ID is ignored, and PRIORITY_MAX together with the ticker
            // decides how prominently the notification appears.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(notifier.context, "my_channel_id_01")
                    .setSmallIcon(R.drawable.ic_notification_24px).setTicker(track.name).setLargeIcon(largeIcon)
                    .setContentTitle(track.name).setStyle(new PlaybackNotificationStyle(notifier)).setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            Intent launchIntent = new Intent(notifier.context, MainActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent contentIntent = PendingIntent.getActivity(notifier.context, 100, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent previousIntent = new Intent("action.music.podcast.play.back");
            Intent nextIntent = new Intent("action.music.podcast.play.next");
            Intent playPauseIntent = new Intent("action.music.podcast.send.pause.play");
            Intent closeIntent = new Intent("action.music.podcast.send.pause.close");
            PendingIntent previousPending = PendingIntent.getBroadcast(notifier.context, 0, previousIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent playPausePending = PendingIntent.getBroadcast(notifier.context, 0, playPauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent nextPending = PendingIntent.getBroadcast(notifier.context, 0, nextIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent closePending = PendingIntent.getBroadcast(notifier.context, 0, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews compactViews = new RemoteViews(notifier.context.getPackageName(), R.layout.layout_notification);
            if (largeIcon != null) {
                compactViews.setImageViewBitmap(R.id.imageView1, largeIcon);
            }
            compactViews.setTextViewText(R.id.tvTitle, track.name);
            compactViews.setTextViewText(R.id.tvArtist, track.author);
            compactViews.setImageViewResource(R.id.icon_play_pause1, isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
            compactViews.setOnClickPendingIntent(R.id.btnPlay1, playPausePending);
            compactViews.setOnClickPendingIntent(R.id.btnClose1, closePending);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // As on the O branch, the custom views set after build override the builder's layout.
            notification.contentView = compactViews;
            RemoteViews expandedViews = new RemoteViews(notifier.context.getPackageName(), R.layout.layout_notification_expand);
            if (largeIcon != null) {
                expandedViews.setImageViewBitmap(R.id.imageView1, largeIcon);
            }
            expandedViews.setTextViewText(R.id.tvTitle, track.name);
            expandedViews.setTextViewText(R.id.tvArtist, track.author);
            expandedViews.setImageViewResource(R.id.icon_play_pause, isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
            expandedViews.setOnClickPendingIntent(R.id.btnPrevious, previousPending);
            expandedViews.setOnClickPendingIntent(R.id.btnNext, nextPending);
            expandedViews.setOnClickPendingIntent(R.id.btnPlay, playPausePending);
            expandedViews.setOnClickPendingIntent(R.id.btnClose, closePending);
            notification.bigContentView = expandedViews;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // Uses the same ID 1 as the O path, so on either branch a new track replaces the
            // earlier notification.
            notifier.notificationManager.notify(1, notification);
        }
    }
}
