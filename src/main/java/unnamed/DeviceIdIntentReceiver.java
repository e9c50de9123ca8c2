/*
 * Handles broadcast intents that carry a device identifier, a caller name and a source package,
 * and reconciles them with the identifier stored in the device config. Intents from its own
 * package schedule either InitDeviceIdTask, when no identifier is stored, or ResumeUpgradeTask.
 * Intents from other packages either go to DeviceIdMismatchHandler, have their identifier adopted,
 * or are only logged. The three public fields are overwritten for each intent and read later by
 * the delayed tasks, so a second intent arriving before a task runs changes the callerName that
 * task sees. completeUpgrade is the shared finishing step and is gated by the resumeSync flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.receivers.chain.AbstractReceiver;
import com.calldorado.util.UpgradeUtil;

import java.util.Timer;

public class DeviceIdIntentReceiver extends AbstractReceiver
{
    /**
     * Filled by b(Intent) for each accepted intent and read afterwards by ResumeUpgradeTask and
     * completeUpgrade; each stays null when neither its prefixed nor its plain extra is present.
     */
    public String deviceId, callerName, sourcePackage;
    public static final int DEFAULT_FLAG = 0;

    public DeviceIdIntentReceiver(Context context) {
        super(context);
    }

    @Override
    public final void b(Intent intent) {
        // The CDOID action always passes this check, while WHITELABEL_ID passes only when the
        // device config's whitelabelIdAccepted flag is set; any other intent returns before any
        // field is touched.
        if (!intent.getAction().equals("com.calldorado.android.intent.CDOID") &&
                !(intent.getAction().equals("WHITELABEL_ID") && CalldoradoApplication.getInstance(this.b).configs.getDeviceConfig().whitelabelIdAccepted)
        ) return;

        Logger2.debug("mqH", "Processing intent ..." + intent.getAction());

        // Stored in the inherited field a, which the rest of the method reads the extras, the
        // component and the action from.
        this.a = intent;
        deviceId = a.getStringExtra("CALLDORADO_PACKAGES_EXTRA_4");
        callerName = a.getStringExtra("CALLDORADO_PACKAGES_EXTRA_5");
        sourcePackage = a.getStringExtra("CALLDORADO_PACKAGES_EXTRA_6");

        // Fall back to the extras without the prefix
        if (deviceId == null){
            deviceId = a.getStringExtra("PACKAGES_EXTRA_4");
        }

        if (callerName == null){
            callerName = a.getStringExtra("PACKAGES_EXTRA_5");
        }

        if (sourcePackage == null){
            sourcePackage = a.getStringExtra("PACKAGES_EXTRA_6");
        }

        ComponentName receivedComponentName = a.getComponent();
        if (receivedComponentName != null) {
            Logger2.debug("mqH", "Received component = " + receivedComponentName.toString());
        }

        Configs configs = CalldoradoApplication.getInstance(b).configs;

        // Without a source package nothing further happens, so an intent lacking both forms of
        // EXTRA_6 is only logged.
        if ((sourcePackage != null)) {
            if (sourcePackage.equals(b.getPackageName())) {
                Logger2.debug("mqH", "From ITSELF... " + callerName);
                // With no identifier stored yet, a new one is generated 3000 ms later on the main
                // looper; the task checks for null again, so an identifier copied from another app
                // in the meantime is kept.
                if (configs.getDeviceConfig().getDeviceId() == null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new InitDeviceIdTask(this, configs), 3000);
                }
                else if ("jQt".equals(callerName) || "CalldoradoJobSchedulerService".equals(callerName)){
                    // For these two caller names, with an identifier already stored, the upgrade
                    // resumes after 3000 ms on a Timer thread instead of the main looper.
                    new Timer().schedule(new ResumeUpgradeTask(this), 3000);
                }
            }
            else {
                Logger2.debug("mqH", "From OTHER app = " + sourcePackage + ", called from = " + callerName);
                if (deviceId == null) {
                    Logger2.debug("mqH", "App with NULL deviceId " + callerName);
                    // The handler instance is not kept; only its construction is needed, and here
                    // it gets the sender's own caller name.
                    new DeviceIdMismatchHandler(b, callerName, a.getAction());
                }
                else if("jQt".equals(callerName) || "CalldoradoJobSchedulerService".equals(callerName)){
                    if (!deviceId.equals(configs.getDeviceConfig().getDeviceId())) {
                        Logger2.debug("mqH", "Apps with DIFFERENT deviceIds " + callerName);
                        // In this branch the handler receives the literal "mqH" rather than the
                        // sender's caller name.
                        new DeviceIdMismatchHandler(b, "mqH", a.getAction());
                    }else{
                        StringHelper.appendAndLog(new StringBuilder("Apps with SAME deviceId "), callerName, "mqH");
                    }
                }else if (configs.getDeviceConfig().getDeviceId() == null) {
                    com.calldorado.configs.DeviceConfig settings = configs.getDeviceConfig();
                    settings.saveSetting("adidString", settings.deviceId = deviceId, true, true);
                    completeUpgrade("INIT - deviceId COPIED " + deviceId);
                }
                else if (!deviceId.equals(configs.getDeviceConfig().getDeviceId())) {
                    com.calldorado.configs.DeviceConfig settings = configs.getDeviceConfig();
                    settings.saveSetting("adidString", settings.deviceId = deviceId, true, true);
                    StringHelper.appendAndLog(new StringBuilder("UPGRADE - deviceId REPLACED  "), deviceId, "mqH");
                }
            }
        }
    }

    /**
     * Acts at most once while resumeSync stays false: the flag is cleared in memory and saved as
     * false before dispatching, so later calls from either delayed task do nothing until
     * resumeSync is true again.
     */
    public final void completeUpgrade(String logMessage) {
        Configs configs = CalldoradoApplication.getInstance(b).configs;
        if (configs.getDeviceConfig().resumeSync) {
            Logger2.debug("mqH", logMessage);
            com.calldorado.configs.DeviceConfig settings = configs.getDeviceConfig();
            settings.resumeSync = false;
            settings.saveSetting("resumeSync", Boolean.FALSE, true, false);
            // Reads callerName at call time, which may belong to a later intent when this is
            // reached from a delayed task.
            if ("on5".equals(callerName)) {
                AbstractReceiver.a(b);
            } else {
                UpgradeUtil.f(b);
            }
        }
    }
}
