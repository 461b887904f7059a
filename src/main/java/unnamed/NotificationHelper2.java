/*
 * Holds what notifications need: the application context, the system NotificationManager, and a
 * large icon decoded once from a drawable resource when the object is built. Only the application
 * context is kept, not the context passed in.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvirio.playervi.R;

public class NotificationHelper2 {
    public Context context;
    public Bitmap largeIcon;
    public NotificationManager notificationManager;

    public NotificationHelper2(Context context) {
        super();
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_24px);
    }
}
