/*
 * Keeps a service and one target position, so the seek can be posted to any thread and applied
 * later when run.
 */
package unnamed;

import com.galvirio.playervi.player.MusicPlayerService;

/**
 * Seeks the music service's player off the main thread; onSeekComplete then reports the new state.
 */
public class SeekRunnable implements Runnable {
    public final MusicPlayerService service;
    public final int position;

    public SeekRunnable(MusicPlayerService service, int position) {
        this.service = service;
        this.position = position;
    }

    @Override
    public void run() {
        // releasePlayer holds the same lock, so the player is not released between check and seek
        synchronized (service) {
            if (service.mediaPlayer != null) {
                // position reaches seekTo unchanged; when there is no player, the run does
                // nothing.
                service.mediaPlayer.seekTo(position);
            }
        }
    }
}
