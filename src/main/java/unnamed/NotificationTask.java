/*
 * Builds and posts the ongoing notification for one video as a Runnable. It downloads the video's
 * thumbnail, falls back to a bundled icon when that fails, and stores the bitmap on the owning
 * helper. It then shows a custom layout with the artwork, a title and a close button. Tapping the
 * body opens MainActivity, and the close button sends a broadcast. On Android 8 and later it first
 * registers a low-importance channel. Below that it sets maximum priority and assigns the content
 * view on the built notification.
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
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;

import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotificationTask implements Runnable {
    /**
     * Supplies the context and notification manager, and receives the downloaded artwork.
     */
    public final NotificationHelper owner;
    public final VideoObject video;
    public final boolean playing;
    /**
     * When true, a fixed lock-screen message replaces the video name as title and text.
     */
    public final boolean lockScreen;

    public NotificationTask(NotificationHelper owner, VideoObject video, boolean playing, boolean lockScreen) {
        this.owner = owner;
        this.video = video;
        this.playing = playing;
        this.lockScreen = lockScreen;
    }

    @Override
    public void run() {
        int bitmapMode = BitmapUtils.mode;
        Bitmap bitmap;
        // Download the thumbnail
        DefaultHttpClient client = new DefaultHttpClient();
        // The client is created outside the try so the finally block can always shut it down.
        try {
            URL url = new URL(video.image);
            HttpGet get = new HttpGet(url.toURI());
            HttpEntity entity = client.execute(get).getEntity();
            // BufferedHttpEntity reads the whole response into memory before decoding;
            // decodeStream returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(new BufferedHttpEntity(entity).getContent());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BitmapUtils", "getImageFromWeb()--->Exception : " + e.getMessage());
            bitmap = null;
        } finally {
            // Releases the client's connections whether the download succeeded or threw.
            client.getConnectionManager().shutdown();
        }
        // The artwork is kept on the shared owner, and a failed or undecodable download is
        // replaced by the app's notification icon.
        owner.artwork = bitmap;
        if (owner.artwork == null) {
            owner.artwork = BitmapFactory.decodeResource(owner.appContext.getResources(), R.drawable.ic_notification_24px);
        }

        // Android 8 (API 26) and later require a channel before a notification can be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap bigArtwork = owner.artwork;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A locked screen shows the oops_lock_screen_message string; otherwise the video's
                // name is shown.
                String message = lockScreen ? owner.appContext.getResources()
                        .getString(R.string.oops_lock_screen_message) : video.getName();
                // The channel is named with the same message and uses IMPORTANCE_LOW, so it makes
                // no sound.
                final NotificationChannel channel = new NotificationChannel("my_channel_id_101",message, NotificationManager.IMPORTANCE_LOW);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(owner.appContext, "my_channel_id_101")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(bigArtwork)
                        .setContentTitle(message)
                        .setContentText(message)
                        .setAutoCancel(false)
                        .setChannelId("my_channel_id_101");
                // The channel must exist before notify is called; creating it again with the same
                // id does not add a second channel.
                owner.notificationManager.createNotificationChannel(channel);

                Intent resultIntent = new Intent(owner.appContext, MainActivity.class);
                resultIntent.setAction(Intent.ACTION_MAIN);
                resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_UPDATE_CURRENT reuses the pending intent for request code 100 and replaces
                // its extras, so repeated runs do not pile up intents.
                PendingIntent pIntent = PendingIntent.getActivity(owner.appContext, 100, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // The close button sends this action as a broadcast under request code 1 rather
                // than opening an activity.
                Intent closeIntent = new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE");
                PendingIntent closePendingIntent = PendingIntent.getBroadcast(owner.appContext, 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews bigNotificationLayout = new RemoteViews(owner.appContext.getPackageName(), R.layout.view_notification);
                if (bigArtwork != null) {
                    bigNotificationLayout.setImageViewBitmap(R.id.imageView1, bigArtwork);
                }
                bigNotificationLayout.setTextViewText(R.id.tvTitle, message);
                bigNotificationLayout.setOnClickPendingIntent(R.id.btnClose, closePendingIntent);
                builder.setContentIntent(pIntent);
                // The custom view replaces the standard collapsed layout built from the title and
                // text above.
                builder.setCustomContentView(bigNotificationLayout);
                final Notification notification = builder.build();
                // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                int NOTIFICATION_ID = 101;
                // The fixed id 101 makes each run replace the previous notification instead of
                // adding another.
                owner.notificationManager.notify(NOTIFICATION_ID, notification);
            }
        } else {
            // below android 8
            Bitmap bigArtwork = owner.artwork;

            // Build notification
            String message = lockScreen ? owner.appContext.getResources()
                    .getString(R.string.oops_lock_screen_message) : video.getName();

            // Below Android 8 the channel id is ignored, and PRIORITY_MAX sets how prominently the
            // notification appears.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(owner.appContext, "my_channel_id_101")
                    .setSmallIcon(R.drawable.ic_notification_24px)
                    .setTicker(message)
                    .setLargeIcon(bigArtwork)
                    .setContentTitle(message)
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_MAX);

            Intent resultIntent = new Intent(owner.appContext, MainActivity.class);
            resultIntent.setAction(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pIntent = PendingIntent.getActivity(owner.appContext, 100, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent closeIntent = new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE");
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(owner.appContext, 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews bigNotificationLayout = new RemoteViews(owner.appContext.getPackageName(), R.layout.view_notification);
            if (bigArtwork != null) {
                bigNotificationLayout.setImageViewBitmap(R.id.imageView1, bigArtwork);
            }
            bigNotificationLayout.setTextViewText(R.id.tvTitle, message);
            bigNotificationLayout.setOnClickPendingIntent(R.id.btnClose, closePendingIntent);
            notificationBuilder.setContentIntent(pIntent);
            final Notification notification = notificationBuilder.build();
            // Here the custom layout is assigned to the built notification instead of going
            // through the builder.
            notification.contentView = bigNotificationLayout;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            int NOTIFICATION_ID = 101;
            // Uses the same id 101 as the newer branch, so a new post replaces the earlier one.
            owner.notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
}
