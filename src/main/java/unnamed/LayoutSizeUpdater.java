/*
 * Runnable that copies a RelativeLayout's current width and height into the activity's viewWidth
 * and viewHeight, then sends a message to the activity's coverHandler. If it runs before the
 * layout pass, both sizes read as 0.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;

import com.galvirio.playervi.MainActivity;

public class LayoutSizeUpdater implements Runnable{

    public final MainActivity activity;
    public final RelativeLayout layout;

    public LayoutSizeUpdater(MainActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }


    @Override
    public void run() {

        this.activity.viewWidth = this.layout.getWidth();
        activity.viewHeight = this.layout.getHeight();

        // Tell the activity that the layout size is known
        Message message = new Message();
        Bundle bundle = new Bundle();
        // The message's what stays 0; the signal travels only in the bundle.
        bundle.putInt("message1", 1);
        message.setData(bundle);
        activity.coverHandler.sendMessage(message);

    }
}
