/*
 * Drives the app's own settings screen end to end under Robolectric. It opens the main screen,
 * turns flash alerts on, reaches settings through the drawer and checks that each control writes
 * the shared preferences the flash code later reads. A TorchRecorder installed before each test
 * counts torch switch-ons, so the test button and a simulated call are judged by their effect on
 * the torch. The second test follows a language change into the restarted activity, which
 * Robolectric records but does not launch.
 */
package belterex.flashlight.calls.messages.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.TorchRecorder;
import belterex.flashlight.calls.messages.listener.FlashManager;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity;
import belterex.flashlight.calls.messages.ui.dialogs.BaterySettingDialog;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private TorchRecorder torch;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installed before any activity starts, so every flash the app triggers during the test is
        // counted.
        torch = TorchRecorder.install(app);
        // Same file the settings screen writes, opened with mode 0 (private). Reading it directly
        // proves the values are persisted, not only shown on screen.
        prefs = app.getSharedPreferences("data_app", 0);
    }

    @Test
    public void settingsFromTheDrawerSaveWhatTheFlashReads() throws Exception {
        MainActivity main = StartedApp.openMain();
        main.findViewById(R.id.btn_flash_alert).performClick();
        SettingsActivity settings = StartedApp.openFromDrawer(main, R.id.settings, SettingsActivity.class);

        // The saved values pin the bar mapping. Positions 5 and 3 give 300 and 200 ms, so each
        // step is 50 ms apart. Times position 4 gives 5 repetitions, one more than the position.
        settings.smsOnSeekBar.setProgress(5);
        settings.smsOffSeekBar.setProgress(3);
        settings.timesSeekBar.setProgress(4);
        assertEquals(300, prefs.getInt("sms_on", 0));
        assertEquals(200, prefs.getInt("sms_off", 0));
        assertEquals(5, prefs.getInt("times", 0));
        assertEquals("300 ms", settings.smsOnText.getText().toString());
        assertEquals("200 ms", settings.smsOffText.getText().toString());
        assertEquals("5 time(s)", settings.timesText.getText().toString());

        // The flash runs off the test thread, so the counter is polled for up to five seconds
        // instead of being read right after the click.
        int before = torch.turnedOn.get();
        settings.testButton.performClick();
        long end = System.currentTimeMillis() + 5000;
        while (torch.turnedOn.get() == before && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue(torch.turnedOn.get() > before);
        // Captured while flashing, so the running manager's on-duration can be checked against the
        // 300 ms just saved. The second click must then bring this same instance to idle.
        FlashManager test = settings.flashManager;
        assertEquals(300, test.onDuration);
        settings.testButton.performClick();
        torch.awaitIdle();
        assertTrue(test.idle);

        // Sent sticky so the level, 40 of 100, stays available to any later registration for
        // ACTION_BATTERY_CHANGED.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        settings.findViewById(R.id.battery).performClick();
        BaterySettingDialog battery = (BaterySettingDialog) ShadowDialog.getLatestDialog();
        battery.batterySeekBar.setProgress(60);
        battery.findViewById(R.id.battery_ok).performClick();
        assertEquals(60, prefs.getInt("battery", 0));
        // With the charge at 40 and the saved battery setting raised to 60, a simulated ring is
        // expected to light the torch 0 times. hangUp ends that call before the language step.
        assertEquals(0, StartedApp.ring(torch));
        StartedApp.hangUp(torch);

        settings.findViewById(R.id.setting_language).performClick();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the language list is expected to give Portuguese (Brazil). Idling the main
        // looper lets the click's posted work save the index and apply the new configuration.
        languages.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SharePreferenceUtils.getInstance(app).getLanguageIndex());
        assertEquals("pt", settings.getResources().getConfiguration().locale.getLanguage());
        assertEquals("BR", settings.getResources().getConfiguration().locale.getCountry());
        // The screen finishes itself so it can be restarted in the new locale, which the second
        // test checks.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aChosenLanguageRebuildsTheSettingsScreenInIt() throws Exception {
        SettingsActivity settings = StartedApp.openFromDrawer(StartedApp.openMain(), R.id.settings, SettingsActivity.class);
        settings.findViewById(R.id.setting_language).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The restart is only recorded as an intent, so the new screen is built from it here. Its
        // test button label must now come from the Portuguese resources.
        SettingsActivity rebuilt = Robolectric.buildActivity(SettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Testar", rebuilt.testButton.getText().toString());
    }
}
