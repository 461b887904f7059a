package unnamed;

import com.ironsource.mediationsdk.C;
import com.ironsource.mediationsdk.b_2;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.Date;
import java.util.TimerTask;

public final class LoadTimeoutTask extends TimerTask {
    public C adapter;

    @Override
    public final void run() {
        cancel();
        if (this.adapter.a_4 == b_2.a.LOAD_PENDING && this.adapter.u != null) {
            this.adapter.a(b_2.a.NOT_AVAILABLE);
            this.adapter.u.a(ErrorBuilder.buildLoadFailedError("Timeout"), this.adapter, new Date().getTime() - this.adapter.v);
        }
    }

    public LoadTimeoutTask(C adapter) {
        this.adapter = adapter;
    }
}
