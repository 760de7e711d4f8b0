package unnamed;

import java.util.TimerTask;

public final class skipped extends TimerTask {

    private final RoundScreen screen;

    public skipped(RoundScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.updateElapsedTime(false);
    }
}
