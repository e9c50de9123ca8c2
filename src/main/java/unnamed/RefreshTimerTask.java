/*
 * On each run, reads the handler's current listener and calls onComplete with null. Replacing the
 * listener on TimerHandler therefore changes later ticks without rescheduling.
 */
package unnamed;

import com.calldorado.util.GenericCompletedListener;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    public final long refreshInterval;
    public final TimerHandler handler;

    public RefreshTimerTask(TimerHandler handler, long refreshInterval) {
        super();
        this.handler = handler;
        this.refreshInterval = refreshInterval;
    }

    @Override
    public final void run() {
        Logger2.debug("tyf", "TimerHandler - exec at: " + System.currentTimeMillis() + ", refreshInterval=" + refreshInterval);
        // Read fresh on every tick; a null listener means the tick only logs.
        GenericCompletedListener listener = handler.listener;
        if (listener != null) {
            listener.onComplete(null);
        }
    }
}
