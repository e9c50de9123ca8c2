/*
 * Shared helpers for Robolectric tests that drive the app from its launcher. openMain opens the
 * main screen and openFromDrawer moves from it to another screen. phoneState, ring and hangUp
 * simulate the telephony broadcasts of a call, and ring and hangUp watch the flashlight through a
 * TorchRecorder. Every helper works on the test's current application and runs the main looper
 * itself, so callers see the results at once, except for work done on other threads.
 */
package belterex.flashlight.calls.messages;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import belterex.flashlight.calls.messages.listener.CallService;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;

/**
 * Test support: the app from its start (launcher -> splash -> main screen), its drawer, and calls.
 */
public final class StartedApp {

    /** Grants the main screen's permissions, starts the launcher activity and returns the main screen it opens. */
    public static MainActivity openMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the launcher is built, so both permissions are held from the first
        // activity on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Up to 1500 rounds of 20 ms each, at least thirty seconds of real time, which is three
        // times AppStart's wait.
        for (int i = 0; i < 1500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the launcher started no screen", next);
        // The started intent is used to build MainActivity itself, not whatever class the intent
        // names.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Picks a drawer entry of the main screen and returns the screen it starts. */
    public static <T extends Activity> T openFromDrawer(MainActivity main, int itemId, Class<T> screen) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's selection handling as a tap would. The 0 passes
        // no extra flags.
        drawer.getMenu().performIdentifierAction(itemId, 0);
        // Only the next started activity is checked. If the entry starts nothing, the assertion
        // fails and nothing is returned.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("the drawer entry started no screen", started);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Sends a phone-state broadcast as the system does and lets the receivers run. */
    public static void phoneState(int callState, String extraState) {
        Application app = RuntimeEnvironment.getApplication();
        // The TelephonyManager state is set before the broadcast, so a receiver that queries the
        // manager sees the same state as the broadcast's extra.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, extraState));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rings with a fresh CallService behind the receiver's bind; returns how often the torch went on within a second. */
    public static int ring(TorchRecorder torch) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int before = torch.turnedOn.get();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The service is created by Robolectric, not by the system. Its binder is registered so
        // that a bindService call for CallService is answered with this instance.
        CallService service = Robolectric.buildService(CallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallService.class), service.binder);
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        // Polls for at most one second of real time and stops at the first change in the count.
        // The result is therefore usually 0 or 1, even if the torch goes on to blink more.
        long end = System.currentTimeMillis() + 1000;
        while (torch.turnedOn.get() == before && System.currentTimeMillis() < end) Thread.sleep(10);
        return torch.turnedOn.get() - before;
    }

    /** Ends the call and waits for the flash to stop. */
    public static void hangUp(TorchRecorder torch) throws InterruptedException {
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        // The count that awaitIdle returns is not used here.
        torch.awaitIdle();
    }
}
