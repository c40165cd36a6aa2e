/*
 * A background loop that asks the player service to report its position, then sleeps 10 seconds,
 * for as long as its manager keeps a thread reference and the shared updateState stays below 2.
 * The service is held through a weak reference, so the loop ends once the service is collected. In
 * state 1, a service that cannot pause moves the state to 2 and clears the manager's thread
 * reference. A service that can pause moves the state back to 0.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

import java.lang.ref.WeakReference;

class WidgetUpdateLoop implements Runnable {
    final WidgetUpdateManager owner;
    final WeakReference serviceRef;

    WidgetUpdateLoop(WidgetUpdateManager wgnUpdatemanager,
            WeakReference weakreference) {
        owner = wgnUpdatemanager;
        serviceRef = weakreference;
    }

    public void run() {
        long timeSinceLastUpdate = 0L;
        // Clearing owner.updateThread or setting updateState to 2 elsewhere stops the loop at its
        // next check, up to 10 seconds later.
        while (owner.updateThread != null
                && WidgetUpdateManager.updateState < 2) {
            final PlayerService playerService = (PlayerService) serviceRef
                    .get();
            if (playerService == null) {
                break;
            }
            final long now = System.currentTimeMillis();
            // On the first pass this subtracts 0 from the current time, so the notify block below
            // always runs then.
            timeSinceLastUpdate = now - timeSinceLastUpdate;
            if (timeSinceLastUpdate > 10000L) {
                playerService.notifyPosition();

                // disable thread if we are in paused state
                if (WidgetUpdateManager.updateState == 1
                        && !playerService.canPause()) {
                    WidgetUpdateManager.updateState = 2;
                    owner.updateThread = null;
                } else if (WidgetUpdateManager.updateState == 1
                        && playerService.canPause())
                    WidgetUpdateManager.updateState = 0;
            }
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException interruptedexception) {
                // An interrupt is reported, and the loop goes on to its next check instead of
                // exiting.
                ExceptionReporter.handleException(interruptedexception);
            }
        }
    }
}
