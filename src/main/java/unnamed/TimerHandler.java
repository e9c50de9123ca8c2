/*
 * Runs one repeating RefreshTimerTask on a single Timer, and startTimer cancels any earlier task
 * first.
 */
package unnamed;

import com.calldorado.util.GenericCompletedListener;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler {
    public static TimerHandler instance;

    public TimerTask refreshTask;
    public final Timer timer;

    public GenericCompletedListener listener;

    public TimerHandler(){
        Logger2.debug("tyf", "TimerHandler constructed");
        timer = new Timer();
    }

    public final void startTimer(long refreshInterval) {
        Logger2.debug("tyf", "startTimer " + refreshInterval);
        cancelTimer();
        this.refreshTask = new RefreshTimerTask(this, refreshInterval);
        // Fires first after one interval, then every interval; 60000 gives runs at 60s, 120s, and
        // so on.
        timer.schedule(refreshTask, refreshInterval, refreshInterval);
    }

    public final void cancelTimer() {
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }

        if (timer != null) {
            // purge removes cancelled tasks from the timer queue and returns their count.
            Logger2.debug("tyf", "cancelTimer timertasks purged from manager=" + timer.purge());
        }
    }
}
