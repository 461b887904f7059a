/*
 * Turns the reason extra of a close-system-dialogs broadcast into callbacks on whatever object is
 * held in listener. A Listener gets onHardwareButton for the home or recents key and
 * onHardwareEvent for any other reason. A HardwareEventListener hears only home and recents, each
 * on its own method. An object that implements both interfaces gets both calls for one broadcast.
 */
package com.galvirio.playervi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the home and recents keys, which reach apps only as a close-system-dialogs broadcast.
 * The listener is the player service (Listener) or an activity (HardwareEventListener).
 */
public class HardwareReceiver extends BroadcastReceiver {
    public Object listener;
    public Context context;
    public IntentFilter intentFilter;

    public interface Listener {
        void onHardwareButton();

        void onHardwareEvent();
    }

    public interface HardwareEventListener {
        void onHomePressed();

        void onRecentsPressed();
    }

    public HardwareReceiver(Context context) {
        this.context = context;
        // Matches only ACTION_CLOSE_SYSTEM_DIALOGS, the broadcast onReceive expects.
        this.intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        // Broadcasts without a reason, and any that arrive before listener is set, are ignored.
        if (reason == null || listener == null) {
            return;
        }
        boolean home = reason.equals("homekey");
        boolean recents = reason.equals("recentapps");
        if (listener instanceof Listener) {
            if (home || recents) {
                ((Listener) listener).onHardwareButton();
            } else {
                ((Listener) listener).onHardwareEvent();
            }
        }
        if (listener instanceof HardwareEventListener) {
            if (home) {
                ((HardwareEventListener) listener).onHomePressed();
            } else if (recents) {
                ((HardwareEventListener) listener).onRecentsPressed();
            }
        }
    }
}
