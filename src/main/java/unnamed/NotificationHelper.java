/*
 * Holds the application context, the notification manager looked up from it, and a public artwork
 * bitmap that this class never sets itself.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationHelper {

    public Bitmap artwork;
    public Context appContext;
    public NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
