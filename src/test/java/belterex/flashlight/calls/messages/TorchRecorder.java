/*
 * Adds two cameras to Robolectric's CameraManager and registers itself as the torch callback,
 * counting every switch-on. Tests read turnedOn before and after an action. awaitIdle waits for
 * FlashManager's blink loop to finish so the count has settled.
 */
package belterex.flashlight.calls.messages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowCameraCharacteristics;

import belterex.flashlight.calls.messages.listener.FlashManager;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

import java.util.concurrent.atomic.AtomicInteger;

/** Test support: one camera with a torch, counting how often the torch is switched on. */
public final class TorchRecorder extends CameraManager.TorchCallback {
    public final AtomicInteger turnedOn = new AtomicInteger();

    public static TorchRecorder install(Context context) {
        // the app's singletons outlive a test's application: start each test with fresh ones
        SharePreferenceUtils.instance = null;
        // Cleared before the cameras are added, so the next FlashManager lookup builds a new one
        // against this application's camera service.
        FlashManager.instance = null;
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Both cameras get default characteristics. onTorchModeChanged ignores the camera id, so
        // switch-ons on either camera are counted together.
        shadowOf(cameraManager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        TorchRecorder recorder = new TorchRecorder();
        cameraManager.registerTorchCallback(recorder, new Handler(Looper.getMainLooper()));
        return recorder;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        // Atomic, because the count is read on the test thread while the torch may be switched
        // from other threads.
        if (enabled) turnedOn.incrementAndGet();
    }

    /** Waits (real time) until the running blink loop, if any, has ended. */
    public int awaitIdle() throws InterruptedException {
        // Gives up after five seconds of real time without failing and returns whatever count was
        // reached by then.
        long end = System.currentTimeMillis() + 5000;
        // The 50 ms sleep comes before the first check of idle, so a change that was just
        // requested has time to show.
        Thread.sleep(50);
        // A null FlashManager instance counts as idle.
        while (FlashManager.instance != null && !FlashManager.instance.idle && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return turnedOn.get();
    }
}
