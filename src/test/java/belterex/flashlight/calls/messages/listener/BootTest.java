/*
 * Checks what follows a boot. The boot broadcast is expected to post exactly one notification and
 * to register a CallEventBroadcastReceiver. Every alarm it scheduled that targets
 * AlarmRepeatReceiver is then fired by hand. With NotificationService listed as an enabled
 * notification listener and the sms flag on, the alarm receiver is expected to leave that
 * service's component enabled.
 */
package belterex.flashlight.calls.messages.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.services.NotificationService;
import belterex.flashlight.calls.messages.services.Serviceloop.AlarmRepeatReceiver;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    @Test
    public void bootPostsStatusRegistersThePhoneStateReceiverAndItsAlarmRestartsTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen's flash alert button is pressed before boot is simulated.
        StartedApp.openMain().findViewById(R.id.btn_flash_alert).performClick();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof CallEventBroadcastReceiver));

        ComponentName listener = new ComponentName(app, NotificationService.class);
        // Grants notification access by putting the service's flattened component name in the
        // secure setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
        app.getSharedPreferences("data_app", 0).edit().putBoolean("sms", true).commit();
        // Resets the component to its default state, so an ENABLED state at the end reflects what
        // the alarm receiver did.
        app.getPackageManager().setComponentEnabledSetting(listener, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        // Every scheduled alarm is inspected, and only those whose saved intent names
        // AlarmRepeatReceiver are delivered.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Robolectric registers only manifest receivers with intent filters, so the alarm's explicit intent is handed on here.
            if (AlarmRepeatReceiver.class.getName().equals(fired.getComponent().getClassName())) new AlarmRepeatReceiver().onReceive(app, fired);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(listener));
    }
}
