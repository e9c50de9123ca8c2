/*
 * Checks the in-app update path. Application start must already have enqueued one unique work item
 * for the update reminder. With a flexible update config stored and a fake Play update manager
 * reporting version 5, opening the main screen is expected to bring up the update confirmation.
 */
package belterex.flashlight.calls.messages.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.inappupdate.InAppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;

/** The app's start enqueues the update reminder; on the main screen an available update starts the flow. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenUpdateTest {

    @Test
    public void startEnqueuesReminderAndMainScreenStartsTheUpdateFlow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<WorkInfo> reminder = WorkManager.getInstance(app).getWorkInfosForUniqueWork("InAppUpdateNotificationWorker").get();
        assertEquals(1, reminder.size());

        // Immediate updates are off and the flexible range is 0 to 10, so the fake's available
        // version 5 qualifies only for a flexible update.
        app.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", 0).edit().putString("CONFIG",
                "{enableImmediate:false,immediateMinVersion:0,immediateMaxVersion:0,enableFlexible:true,"
                        + "flexibleMinVersion:0,flexibleMaxVersion:10,flexibleDurationHours:24}").commit();
        FakeAppUpdateManager play = new FakeAppUpdateManager(app);
        play.setUpdateAvailable(5);
        // The manager is initialised with the fake before MainActivity is built, so the activity's
        // update check talks to the fake.
        InAppUpdateManager.Companion.initialize(app, play);

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isConfirmationDialogVisible());
    }
}
