/*
 * Timer job that DeviceIdIntentReceiver schedules 3000 ms ahead to call completeUpgrade, logging
 * the receiver's callerName as it stands when the job runs.
 */
package unnamed;

import java.util.TimerTask;

class ResumeUpgradeTask extends TimerTask
{
    public final DeviceIdIntentReceiver receiver;

    public ResumeUpgradeTask(DeviceIdIntentReceiver deviceIdIntentReceiver) {
        receiver = deviceIdIntentReceiver;
    }

    @Override
    public final void run() {
        receiver.completeUpgrade("Resuming UPGRADE " + receiver.callerName);
    }
}
