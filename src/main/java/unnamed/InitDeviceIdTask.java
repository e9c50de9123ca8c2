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
        if (configs.i().d() == null) {
            com.calldorado.configs.rmY settings = configs.i();
            settings.l("adidString", settings.F = UUID.randomUUID().toString(), true, true);
            receiver.completeUpgrade("INIT - deviceId ORIGINAL " + configs.i().d());
        }
    }
}
