package unnamed;

import java.util.Objects;

public class SessionStopRunnable implements Runnable {

    public final DownloadRequest session;

    public SessionStopRunnable(DownloadRequest session) {
        this.session = session;
    }

    @Override
    public void run() {
        DownloadRequest session = this.session;
        SessionState sessionState = session.state;
        String source = session.source;
        ((SessionCallback) session.callback).onSessionStop();
        Objects.requireNonNull(sessionState);
    }
}
