/*
 * Keeps the seek bar in step with playback by rescheduling itself once a second.
 */
package unnamed;

import android.content.Intent;

import com.galvirio.playervi.player.MusicPlayerService;

public class SeekBarUpdater implements Runnable {

    public final MusicPlayerService service;

    public SeekBarUpdater(MusicPlayerService musicPlayerService) {
        service = musicPlayerService;
    }

    @Override
    public void run() {
        // Runs only in player states 3 or 8 with progressUpdatePending set; otherwise nothing is
        // reposted and the loop ends.
        if ((service.playerState == 3 || service.playerState == 8) && service.progressUpdatePending) {
            service.pendingSeekPosition = service.getCurrentPosition();
            service.handler.postDelayed(new SeekBarUpdater(service), 1000L);
            service.sendBroadcast(new Intent("action.music.podcast.update.seekbar"));
        }
    }
}
