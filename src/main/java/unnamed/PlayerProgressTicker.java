/*
 * Counts down the service's sleep timer once per second on its delay handler and saves the
 * remaining time on every tick. When the timer is no longer active, it stops reposting itself and
 * saves the last value.
 */
package unnamed;

import com.galvirio.playervi.player.PlayerService;

public class PlayerProgressTicker implements Runnable {

    public final PlayerService service;

    public PlayerProgressTicker(PlayerService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        if (service.sleepTimerActive) {
            // Each tick removes 1000 ms, which matches the 1000 ms repost delay, so the remaining
            // time tracks real time.
            service.sleepTotalMillis -= 1000;
            PlayerService.saveSleepTimer(service, service.sleepTotalMillis);
            service.delayHandler.postDelayed(this, 1000);
        } else {
            // Removes any pending post of this runnable, so the countdown stops until something
            // posts it again.
            service.delayHandler.removeCallbacks(this);
            PlayerService.saveSleepTimer(service, service.sleepTotalMillis);
        }
    }
}
