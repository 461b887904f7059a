package unnamed;

import android.content.Context;

/**
 * Runs one service call and prints any exception instead of letting it escape the thread running
 * this.
 */
public final class ServiceInitRunnable implements Runnable {
    public com.ironsource.sdk.service.d service;
    public Context context;

    public ServiceInitRunnable(com.ironsource.sdk.service.d service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            this.service.a(com.ironsource.sdk.service.b.a(this.context));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
