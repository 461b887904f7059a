package unnamed;

import com.ironsource.mediationsdk.C;
import com.ironsource.mediationsdk.b_2;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.TimerTask;

public final class InitTimeoutTask extends TimerTask {
    public C client;

    @Override
    public final void run() {
        // Cancelling first makes this fire at most once, even on a repeating schedule.
        cancel();
        C current = this.client;
        // Acts only on a still-pending init with a listener, so a late timeout does nothing.
        if (current.a_4 == b_2.a.INIT_PENDING && current.u != null) {
            current.a(b_2.a.INIT_FAILED);
            this.client.u.a(ErrorBuilder.buildInitFailedError("Timeout", "Interstitial"), this.client);
        }
    }

    public InitTimeoutTask(C c) {
        super();
        this.client = c;
    }
}
