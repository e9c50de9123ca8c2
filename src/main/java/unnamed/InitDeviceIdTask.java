/*
 * Delayed job that DeviceIdIntentReceiver posts through a Handler when no device identifier is
 * stored; it generates a random UUID, saves it as adidString and then calls completeUpgrade.
 */
package unnamed;

import com.calldorado.configs.Configs;

import java.util.TimerTask;
import java.util.UUID;

class InitDeviceIdTask extends TimerTask {
    public final DeviceIdIntentReceiver receiver;

    public final Configs configs;

    public InitDeviceIdTask(DeviceIdIntentReceiver deviceIdIntentReceiver, Configs configs) {
        receiver = deviceIdIntentReceiver;
        this.configs = configs;
    }

    @Override
    public final void run() {
        // Checked again because another app's identifier may have been copied in during the 3000
        // ms delay.
        if (configs.getDeviceConfig().getDeviceId() == null) {
            com.calldorado.configs.DeviceConfig settings = configs.getDeviceConfig();
            settings.saveSetting("adidString", settings.deviceId = UUID.randomUUID().toString(), true, true);
            receiver.completeUpgrade("INIT - deviceId ORIGINAL " + configs.getDeviceConfig().getDeviceId());
        }
    }
}
