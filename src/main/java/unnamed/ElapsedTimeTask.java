/*
 * Timer task whose every run calls updateElapsedTime(false) on the RoundScreen given at
 * construction.
 */
package unnamed;

import java.util.TimerTask;

public final class ElapsedTimeTask extends TimerTask {

    private final RoundScreen screen;

    public ElapsedTimeTask(RoundScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.updateElapsedTime(false);
    }
}
