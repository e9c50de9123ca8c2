/*
 * Tests when an incoming call makes the torch blink. setUp installs the TorchRecorder, opens the
 * main screen and presses its flash alert button, so every test starts from the same state. The
 * first test walks the main screen's toggles and the battery threshold, ringing through StartedApp
 * after each change. The service tests build CallService directly and ring only through the
 * TelephonyManager shadow. The last two tests reopen screens to check the saved quiet hours and
 * that just one phone state receiver stays registered.
 */
package belterex.flashlight.calls.messages.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;
import android.widget.TextView;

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
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CallFlashTest {
    private Application app;
    private TorchRecorder torch;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        torch = TorchRecorder.install(app);
        main = StartedApp.openMain();
        main.findViewById(R.id.btn_flash_alert).performClick();
    }

    @Test
    public void ringingBlinksUnlessTheRingerRowQuietHoursOrBatteryForbid() throws Exception {
        // The call row is expected to be checked by default once the flash alert button has been
        // pressed.
        assertTrue(((RadioButton) main.findViewById(R.id.check_call)).isChecked());
        assertTrue(StartedApp.ring(torch) > 0);
        StartedApp.hangUp(torch);
        // After hang-up the flash manager should report idle and the torch of camera 0 should be
        // off.
        assertTrue(FlashManager.instance.idle);
        assertFalse(shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));

        // The first click on the normal row must silence the ring; the second click restores it,
        // so the next check isolates quiet hours.
        main.findViewById(R.id.normal_item).performClick();
        assertEquals(0, StartedApp.ring(torch));
        main.findViewById(R.id.normal_item).performClick();

        // Quiet hours run from the current time to two hours later, with the stop hour wrapped mod
        // 24. At 23:10, for example, the window is 23:10 to 01:10, so the ring right after falls
        // inside it.
        Calendar now = Calendar.getInstance();
        main.findViewById(R.id.dnd_layout).performClick();
        main.findViewById(R.id.dnd_start).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.dnd_stop).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime((now.get(Calendar.HOUR_OF_DAY) + 2) % 24, now.get(Calendar.MINUTE));
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, StartedApp.ring(torch));
        // Clicking the quiet hours row again turns them off before the battery check.
        main.findViewById(R.id.dnd_layout).performClick();

        SharedPreferences prefs = app.getSharedPreferences("data_app", 0);
        // The saved threshold is 50 and the sticky battery intent reports 40 of 100, so the level
        // is under the limit and no blink is expected. Lowering the threshold to 30 lets the same
        // 40% ring flash.
        prefs.edit().putInt("battery", 50).commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(0, StartedApp.ring(torch));
        prefs.edit().putInt("battery", 30).commit();
        assertTrue(StartedApp.ring(torch) > 0);
        StartedApp.hangUp(torch);
    }

    /** Rings without the broadcast, so only the CallService listeners still registered react; returns the torch-ons within a second. */
    private int ringListeners() throws InterruptedException {
        // The count awaitIdle returns is the baseline, so torch-ons from earlier steps are not
        // counted.
        int before = torch.awaitIdle();
        // Only the shadow's call state changes and no phone state broadcast is sent, so just
        // listeners registered with the telephony service can react.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed one second wait gives any listener-driven blink time to start before counting.
        Thread.sleep(1000);
        return torch.turnedOn.get() - before;
    }

    @Test
    public void ringChecksTheBatteryLevelOfTheRingNotOfTheServiceStart() throws Exception {
        // The threshold is 45, the battery is at 90% when the service is created and at 40% before
        // the ring. A check made at ring time sees 40 < 45 and stays dark, while a level kept from
        // creation would be 90 and would flash.
        app.getSharedPreferences("data_app", 0).edit().putInt("battery", 45).commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Robolectric.buildService(CallService.class).create();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(0, ringListeners());
    }

    @Test
    public void aDestroyedCallServiceNoLongerFlashesOnRing() throws Exception {
        // The service is created and then destroyed; the ring afterwards must reach none of the
        // listeners it had registered.
        Robolectric.buildService(CallService.class).create().destroy();
        assertEquals(0, ringListeners());
    }

    @Test
    public void frontAndRearModeOnAOneCameraPhoneLeavesTheTorchOffAfterTheCall() throws Exception {
        // With camera 1 removed only camera 0 remains, and with manager_flash set to 0 the torch
        // of camera 0 must be off once the call ends.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).removeCamera("1");
        app.getSharedPreferences("data_app", 0).edit().putInt("manager_flash", 0).commit();
        assertTrue(StartedApp.ring(torch) > 0);
        StartedApp.hangUp(torch);
        assertFalse(shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));
    }

    @Test
    public void reopenedMainScreenShowsTheSavedQuietHours() throws Exception {
        // Only the start time is chosen, 22:05; the reopened screen is expected to show 06:00 for
        // the untouched stop time.
        main.findViewById(R.id.dnd_layout).performClick();
        main.findViewById(R.id.dnd_start).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(22, 5);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // A MainActivity built from scratch must read the quiet hours back from storage rather
        // than from the first instance's views.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.check_dnd)).isChecked());
        assertEquals("22:05", ((TextView) reopened.findViewById(R.id.dnd_start_time)).getText().toString());
        assertEquals("06:00", ((TextView) reopened.findViewById(R.id.dnd_stop_time)).getText().toString());
    }

    @Test
    public void reopenedScreensKeepOnePhoneStateReceiver() throws Exception {
        // After a second main screen, the settings screen and a boot broadcast, exactly one
        // CallEventBroadcastReceiver is expected among the registered receivers.
        Robolectric.buildActivity(MainActivity.class).setup();
        StartedApp.openFromDrawer(main, R.id.settings, SettingsActivity.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof CallEventBroadcastReceiver).count());
    }
}
