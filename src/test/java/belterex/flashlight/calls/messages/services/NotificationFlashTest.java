/*
 * Checks that app notifications blink the torch only for apps the user chose. setUp installs three
 * launchable packages, makes one of them the default SMS app and saves a blink count of 4.
 * openPickerFromMainAndPick walks from the main screen into the app picker, picks one package and
 * returns a bound NotificationService. post() feeds that service one notification and counts the
 * torch-ons it causes. The SMS package is expected to blink only while the main screen's overlay
 * row is on.
 */
package belterex.flashlight.calls.messages.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.TorchRecorder;
import belterex.flashlight.calls.messages.model.ApplicationInfoToShow;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.ui.activities.ManagerAppsActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationFlashTest {
    private Application app;
    private TorchRecorder torch;
    private SharedPreferences prefs;
    /** The main screen the picker was opened from. */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        torch = TorchRecorder.install(app);
        prefs = app.getSharedPreferences("data_app", 0);
        // The saved times value of 4 is the blink count the tests expect for each matching
        // notification.
        prefs.edit().putInt("times", 4).commit();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        // Each package is installed with a MAIN/LAUNCHER activity; the picker is expected to list
        // two of the three.
        for (String pkg : new String[] {"com.example.chat", "com.example.mail", "com.example.sms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.name = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
    }

    /**
     * Counts torch-ons caused by one posted notification: the counter is read before
     * onNotificationPosted and compared with the value awaitIdle returns afterwards.
     */
    private int post(NotificationService service, String pkg) throws InterruptedException {
        int before = torch.turnedOn.get();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0,
                new Notification(), Process.myUserHandle(), 0L));
        return torch.awaitIdle() - before;
    }

    private NotificationService openPickerFromMainAndPick(String pkg) throws Exception {
        // Runs AsyncTask work inline on the calling thread, so background loading has finished
        // before the test reads results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = StartedApp.openMain();
        main.findViewById(R.id.btn_flash_alert).performClick();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        main.findViewById(R.id.notification_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities from the optin package that come ahead of the picker are skipped
        // until the picker's intent comes up.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started.getComponent().getClassName().startsWith("com.calldorado.optin")) started = shadowOf(main).getNextStartedActivity();
        assertEquals(ManagerAppsActivity.class.getName(), started.getComponent().getClassName());
        // The picker is built from the exact intent the main screen started.
        ManagerAppsActivity picker = Robolectric.buildActivity(ManagerAppsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int chosen = -1, listed = 0;
        for (int i = 0; i < picker.shownApps.size(); i++) {
            String name = ((ApplicationInfoToShow) picker.shownApps.get(i)).packageName;
            if (name.startsWith("com.example.")) listed++;
            if (name.equals(pkg)) chosen = i;
        }
        assertEquals(2, listed);
        ListView list = picker.findViewById(R.id.list_app);
        // The item is clicked by its position in shownApps, which also serves as its id.
        list.performItemClick(null, chosen, chosen);
        // The choice is stored in apps_list2 as text containing the package name.
        assertTrue(prefs.getString("apps_list2", "").contains(pkg));
        // Kept so a test can click further rows on the same main screen later.
        this.main = main;
        // The service is created and bound directly once the choice has been saved.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onBind(new Intent());
        return service;
    }

    @Test
    public void pickedAppBlinksSavedTimesOtherAppDoesNot() throws Exception {
        NotificationService service = openPickerFromMainAndPick("com.example.chat");
        // The chosen app blinks the saved 4 times, while an app that was not picked gives no
        // blink.
        assertEquals(4, post(service, "com.example.chat"));
        assertEquals(0, post(service, "com.example.mail"));
    }

    @Test
    public void smsBlinksOnlyWithSmsRowOn() throws Exception {
        NotificationService service = openPickerFromMainAndPick("com.example.chat");
        // With the overlay row off the SMS app gives no blink; after one click turns it on, the
        // usual 4 are expected.
        assertEquals(0, post(service, "com.example.sms"));
        main.findViewById(R.id.overlay_item).performClick();
        assertEquals(4, post(service, "com.example.sms"));
    }

    @Test
    public void pickedAppBlinksOnAPhoneWithoutADefaultSmsApp() throws Exception {
        NotificationService service = openPickerFromMainAndPick("com.example.chat");
        // Clearing the default SMS package must not stop the picked app from blinking.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
        assertEquals(4, post(service, "com.example.chat"));
    }
}
