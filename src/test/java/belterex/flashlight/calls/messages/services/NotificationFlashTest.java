package belterex.flashlight.calls.messages.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.TorchRecorder;
import belterex.flashlight.calls.messages.model.ApplicationInfoToShow;
import belterex.flashlight.calls.messages.ui.activities.ManagerAppsActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationFlashTest {
    private Application app;
    private TorchRecorder torch;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        torch = TorchRecorder.install(app);
        prefs = app.getSharedPreferences("data_app", 0);
        prefs.edit().putBoolean("flash_alert", true).putInt("times", 4).commit();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        for (String pkg : new String[] {"com.example.chat", "com.example.mail"}) {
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

    private int post(NotificationService service, String pkg) throws InterruptedException {
        int before = torch.turnedOn.get();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0,
                new Notification(), Process.myUserHandle(), 0L));
        return torch.awaitIdle() - before;
    }

    @Test
    public void pickedAppBlinksSavedTimesOtherAppDoesNot() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ManagerAppsActivity picker = Robolectric.buildActivity(ManagerAppsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int chat = -1, listed = 0;
        for (int i = 0; i < picker.shownApps.size(); i++) {
            String pkg = ((ApplicationInfoToShow) picker.shownApps.get(i)).packageName;
            if (pkg.startsWith("com.example.")) listed++;
            if (pkg.equals("com.example.chat")) chat = i;
        }
        assertEquals(2, listed);
        ListView list = picker.findViewById(R.id.list_app);
        list.performItemClick(null, chat, chat);
        assertTrue(prefs.getString("apps_list2", "").contains("com.example.chat"));

        app.getSharedPreferences("data_app", 0).edit().putBoolean("notification", true).commit();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onBind(new Intent());
        assertEquals(4, post(service, "com.example.chat"));
        assertEquals(0, post(service, "com.example.mail"));
    }

    @Test
    public void smsBlinksOnlyWithSmsRowOn() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onBind(new Intent());
        assertEquals(0, post(service, "com.example.sms"));
        prefs.edit().putBoolean("sms", true).commit();
        assertEquals(4, post(service, "com.example.sms"));
    }
}
